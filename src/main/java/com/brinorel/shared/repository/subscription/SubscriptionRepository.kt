package com.brinorel.shared.repository.subscription

import io.reactivex.Completable
import org.openapitools.client.api.SubscriptionsApi
import org.openapitools.client.models.UpdateSubscriptionRequestDTO
import org.openapitools.client.models.WelcomeMessageRequestDTO

/** The active performer's subscription package and the welcome message its subscribers get. */
class SubscriptionRepository(private val api: SubscriptionsApi) {

    fun updateSubscription(subscriptionId: String): Completable =
        api.v1MeActivePerformerSubscriptionPut(UpdateSubscriptionRequestDTO(subscriptionId))

    fun updateWelcomeMessage(message: String?): Completable =
        api.v1MeActivePerformerWelcomeMessagePut(WelcomeMessageRequestDTO(message))
}
