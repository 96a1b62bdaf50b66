package com.brinorel.feature.profile.subscription.params

/** The profile update's params, under the name the profile editor builds them. */
typealias ProfileUpdateParams = com.brinorel.feature.profile.subscription.model.ProfileSetupParams
