/*
 * Wraps the subscription API calls for the active performer: each member maps to exactly one API
 * method, wrapping arguments in request objects and returning the API's Single or Completable.
 * Nothing is cached, and each read of a property calls the API method again.
 */
package com.brinorel.shared.repository.subscription

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.SubscriptionAvailabilityDTO
import org.openapitools.client.models.SubscriptionModelRequestDTO
import org.openapitools.client.models.SubscriptionPackageListResponseDTO
import org.openapitools.client.models.SubscriptionStatisticsResponseDTO
import org.openapitools.client.api.SubscriptionsApi
import org.openapitools.client.models.UpdateSubscriptionRequestDTO
import org.openapitools.client.models.WelcomeMessageRequestDTO

/** The active performer's subscription package and the welcome message its subscribers get. */
class SubscriptionRepository(private val api: SubscriptionsApi) {

    /**
     * The package id is sent wrapped in an update request.
     */
    fun updateSubscription(subscriptionId: String): Completable =
        api.v1MeActivePerformerSubscriptionPut(UpdateSubscriptionRequestDTO(subscriptionId))

    /**
     * A null message is passed through in the request as it is.
     */
    fun updateWelcomeMessage(message: String?): Completable =
        api.v1MeActivePerformerWelcomeMessagePut(WelcomeMessageRequestDTO(message))

    /**
     * A getter, so each read returns a new Single from the API.
     */
    val subscriptionPackages: Single<SubscriptionPackageListResponseDTO>
        get() = api.v1MeActivePerformerSubscriptionPackagesGet()

    val subscriptionAvailability: Single<SubscriptionAvailabilityDTO>
        get() = api.v1MeActivePerformerSubscriptionAvailabilityGet()

    /** The welcome message the active performer's subscribers get, empty when none is set. */
    val welcomeMessage: Single<String>
        get() = api.v1MeActivePerformerWelcomeMessageGet().map { it.message.orEmpty() }

    /**
     * The statistics come back as the API returns them, without mapping.
     */
    fun getStatistics(): Single<SubscriptionStatisticsResponseDTO> = api.v1MeActivePerformerSubscriptionStatisticsGet()

    /**
     * Turns the subscription model on or off with one request.
     */
    fun setSubscriptionEnabled(enabled: Boolean): Completable =
        api.v1MeActivePerformerSubscriptionModelPut(SubscriptionModelRequestDTO(enabled))
}
