package com.brinorel.feature.profile.subscription.request

/** The profile update's params, under the name refer-a-friend builds them. */
typealias UpdateProfileRequest = com.brinorel.feature.profile.subscription.model.ProfileSetupParams
