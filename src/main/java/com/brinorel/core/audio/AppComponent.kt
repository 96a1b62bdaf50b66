package com.brinorel.core.audio

/**
 * The app-wide part of the object graph. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface AppComponent
