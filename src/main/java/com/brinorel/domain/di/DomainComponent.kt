package com.brinorel.domain.di

/**
 * The graph's use cases. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface DomainComponent
