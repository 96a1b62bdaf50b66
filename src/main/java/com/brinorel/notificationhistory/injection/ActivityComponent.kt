package com.brinorel.notificationhistory.injection

/**
 * The graph's part for the notification history screens. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface ActivityComponent
