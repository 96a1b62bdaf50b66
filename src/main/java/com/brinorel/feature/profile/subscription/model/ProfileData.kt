package com.brinorel.feature.profile.subscription.model

import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.SubscriptionPackageListResponseDTO

/** The profile editor's data: the active performer and, while its subscriptions are on, their packages. */
data class ProfileData(
    val profile: PerformerDTO,
    val packages: SubscriptionPackageListResponseDTO?
)
