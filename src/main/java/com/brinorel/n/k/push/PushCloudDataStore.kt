/*
 * A thin wrapper over the generated push-notifications API that registers or deletes a push token,
 * always with the subscription type "fcm".
 */
package com.brinorel.n.k.push

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.api.PushNotificationsApi
import org.openapitools.client.models.TokenPushSubscriptionRequestDTO
import org.openapitools.client.models.TokenPushSubscriptionResponseDTO

class PushCloudDataStore(private val pushNotificationsApi: PushNotificationsApi) {

    fun subscribe(tokenPushSubscriptionRequest: TokenPushSubscriptionRequestDTO): Single<TokenPushSubscriptionResponseDTO> {
        return pushNotificationsApi.v1MePushSubscriptionsTypePost("fcm", tokenPushSubscriptionRequest)
    }

    /**
     * The token arrives already passed through TokenEncoder by unsubscribeFromPush.
     */
    fun unsubscribe(token: String): Completable {
        return pushNotificationsApi.v1MePushSubscriptionsTypeEndpointOrTokenDelete("fcm", token)
    }

}
