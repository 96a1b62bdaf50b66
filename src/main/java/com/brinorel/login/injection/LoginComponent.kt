package com.brinorel.login.injection

/**
 * The graph's part for sign-in. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface LoginComponent
