package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.TokenPushSubscriptionRequestDTO
import org.openapitools.client.models.TokenPushSubscriptionResponseDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface PushNotificationsApi {
    /**
     * Subscribes the device's push token (of the given type, such as "fcm") for the signed-in user.
     */
    @POST("v1/me/push-subscriptions/{type}")
    fun v1MePushSubscriptionsTypePost(
        @Path("type") type: String,
        @Body request: TokenPushSubscriptionRequestDTO
    ): Single<TokenPushSubscriptionResponseDTO>

    /**
     * Removes the subscription of that token; the token goes in the path, encoded by the caller.
     */
    @DELETE("v1/me/push-subscriptions/{type}/{endpointOrToken}")
    fun v1MePushSubscriptionsTypeEndpointOrTokenDelete(
        @Path("type") type: String,
        @Path("endpointOrToken") endpointOrToken: String
    ): Completable
}
