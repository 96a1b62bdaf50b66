package com.brinorel.ui.injection

/**
 * The graph's part for shared views. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface UiComponent
