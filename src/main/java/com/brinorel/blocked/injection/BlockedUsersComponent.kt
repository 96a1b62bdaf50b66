package com.brinorel.blocked.injection

import com.brinorel.blocked.di.BlockedMemberComponent

/**
 * The graph's part for the blocked members settings. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface BlockedUsersComponent : BlockedMemberComponent
