package org.openapitools.client.api

import io.reactivex.Completable
import org.openapitools.client.models.UpdateSubscriptionRequestDTO
import org.openapitools.client.models.WelcomeMessageRequestDTO
import retrofit2.http.Body
import retrofit2.http.PUT

/** The active performer's subscription package and welcome message. */
interface SubscriptionsApi {

    @PUT("v1/me/active-performer/subscription")
    fun v1MeActivePerformerSubscriptionPut(@Body request: UpdateSubscriptionRequestDTO): Completable

    @PUT("v1/me/active-performer/welcome-message")
    fun v1MeActivePerformerWelcomeMessagePut(@Body request: WelcomeMessageRequestDTO): Completable
}
