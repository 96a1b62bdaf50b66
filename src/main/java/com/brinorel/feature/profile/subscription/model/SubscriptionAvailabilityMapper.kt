/*
 * Turns the availability response or a failed call into a SubscriptionState. The use case picks
 * mapAvailability on success and mapError on failure.
 */
package com.brinorel.feature.profile.subscription.model

import com.brinorel.core.domain.ErrorMapper
import org.openapitools.client.models.SubscriptionAvailabilityDTO

/** Reads the server's answer on turning subscriptions on; a failed call becomes [SubscriptionState.Failure]. */
class SubscriptionAvailabilityMapper(private val errorMapper: ErrorMapper) {

    /**
     * The order matters. A required account age wins even when videos are also lacking, and a null
     * hasEnoughVideos counts as enough.
     */
    fun mapAvailability(dto: SubscriptionAvailabilityDTO): SubscriptionAvailability = when {
        dto.requiredAccountAgeDays != null -> SubscriptionState.Error(dto.requiredAccountAgeDays)
        dto.hasEnoughVideos == false -> SubscriptionState.Unavailable
        else -> SubscriptionState.NoSubscription
    }

    fun mapError(error: Throwable): SubscriptionAvailability = SubscriptionState.Failure(errorMapper.map(error))
}
