package com.brinorel.blocked.injection

/**
 * The graph's part for the blocked members settings. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface BlockedUsersComponent
