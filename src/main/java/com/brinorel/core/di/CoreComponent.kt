package com.brinorel.core.di

/**
 * The graph's core services: network, storage, schedulers. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface CoreComponent
