/*
 * Registers and removes this device's push token with the backend and mirrors the outcome in
 * session storage. Subscribing joins a topic and stops early when logged out. It then uses the
 * given token or asks Firebase for one, stores it, builds a request carrying the user and
 * performer identities, and posts it. The subscribed flag follows the outcome of the post.
 * subscribeMeToPush adds scheduling and reports to PushSubscriptionManager. unsubscribeFromPush
 * clears the stored token and flag before the delete call.
 */
package com.brinorel.n.k.push

import android.annotation.SuppressLint
import com.brinorel.config.AppInformation
import com.brinorel.config.TokenEncoder
import com.brinorel.data.pushsubscription.PushSubscriptionManager
import com.brinorel.session.SessionPersistenceHelper
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.openapitools.client.models.TokenPushSubscriptionRequestDTO
import org.openapitools.client.models.TokenPushSubscriptionRequestDataDTO
import java.util.concurrent.Executor

class PushSubscriptionRepository(
    private val pushCloudDataStore: PushCloudDataStore,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val executor: Executor,
    private val backgroundScheduler: Scheduler,
    private val uiThreadScheduler: Scheduler,
    private val appInformation: AppInformation,
    private val pushSubscriptionManager: PushSubscriptionManager
) : PushSubscriptionService {

    /**
     * Identities are prefixed ids: user id 12 and performer id 34 give "user.12" and
     * "performer.34". appId is the package name.
     */
    private fun buildSubscriptionRequest(token: String): TokenPushSubscriptionRequestDTO {
        val tokenPushSubscriptionRequestDataDTO = TokenPushSubscriptionRequestDataDTO(
            token = token,
            platform = TokenPushSubscriptionRequestDataDTO.Platform.ANDROID,
            appId = appInformation.getPackageName(),
            identities = arrayListOf(
                "user." + sessionPersistenceHelper.getUserId(),
                "performer." + sessionPersistenceHelper.getPerformerId()
            )
        )

        return TokenPushSubscriptionRequestDTO(tokenPushSubscriptionRequestDataDTO)
    }

    /**
     * Single.create runs its lambda once per subscription, so each subscriber starts a fresh
     * instance-ID request. The listener callback runs on the injected executor.
     */
    private fun getFirebaseInstanceId(): Single<String> {
        return Single.create { emitter: SingleEmitter<String> ->
            FirebaseInstanceId.getInstance()
                .instanceId
                .addOnCompleteListener(executor, InstanceIdTaskListener(emitter))
        }
    }

    /**
     * Errors are reported to the manager and then swallowed, so callers always see completion.
     */
    @SuppressLint("CheckResult")
    override fun subscribeMeToPush(registrationToken :String?): Completable {
        // Work runs on the background scheduler and callbacks arrive on the UI scheduler. The
        // manager hooks fire before onErrorComplete turns any error into completion.
        return this.internalSubscribeMeToPush(registrationToken)
            .subscribeOn(backgroundScheduler)
            .observeOn(uiThreadScheduler)
            .doOnError { pushSubscriptionManager.onSubscribeError() }
            .doOnComplete { pushSubscriptionManager.onSubscribeComplete() }
            .onErrorComplete()
    }

    override fun unsubscribeFromPush(): Completable {
        return getFirebaseInstanceId()
            .flatMapCompletable { token ->
                sessionPersistenceHelper.setPushToken(null)
                // The stored token and flag are cleared before the delete request is subscribed
                // to, so the device is marked unsubscribed whatever the server replies.
                sessionPersistenceHelper.setPushSubscribed(false)
                pushCloudDataStore.unsubscribe(TokenEncoder.encode(token))
            }
    }

    fun internalSubscribeMeToPush(regToken :String? = null): Completable {
        // The topic subscription runs when the Completable is built, not when it is subscribed,
        // and it comes before the login check. Logged-out users therefore still join the topic.
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC")

        if (!sessionPersistenceHelper.isLoggedIn()) {
            return Completable.complete()
        }

        val tokenSingle: Single<String> =
            if(regToken != null) {
                Single.just(regToken)
            } else {
                getFirebaseInstanceId()
            }

        return tokenSingle
            .doOnSuccess { fCMToken -> sessionPersistenceHelper.setPushToken(fCMToken) }
            .map { token -> buildSubscriptionRequest(token) }
            .flatMap { tokenPushSubscriptionRequest: TokenPushSubscriptionRequestDTO ->
                pushCloudDataStore.subscribe(
                    tokenPushSubscriptionRequest
                )
            }
            .ignoreElement()
            .doOnComplete { sessionPersistenceHelper.setPushSubscribed(true) }
            .doOnError { sessionPersistenceHelper.setPushSubscribed(false) }
    }

}
