package com.brinorel.firebase

import android.annotation.SuppressLint
import com.brinorel.App
import com.brinorel.n.k.push.PushSubscriptionService
import com.brinorel.notification.NotificationCenter
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives the push messages; the device's messaging service starts it. A message is shown as its
 * notification; a new push token is subscribed in place of the old one.
 */
class BrinoRelFirebaseMessagingService : FirebaseMessagingService() {

    lateinit var notificationCenter: NotificationCenter

    lateinit var pushSubscriptionService: PushSubscriptionService

    override fun onCreate() {
        super.onCreate()
        App.AppComponentProvider.get().inject(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        notificationCenter.showPush(message.data, message.messageId)
    }

    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        pushSubscriptionService.subscribeMeToPush(token).subscribe({ }, { })
    }
}
