package com.brinorel.feature.profile.subscription.model

/** The profile update's params, under the name the subscription editor builds them. */
typealias ProfileUpdateParams = ProfileSetupParams
