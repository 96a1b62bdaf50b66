package com.brinorel.feature.live.streaming

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.brinorel.App
import com.brinorel.notification.NotificationCenter
import javax.inject.Inject

class LiveStreamingService : Service() {
    @Inject
    lateinit var notificationCenter: NotificationCenter

    override fun onCreate() {
        super.onCreate()
        // Injection runs after super.onCreate so the notification center is set before any later
        // callback touches it.
        App.component().inject(this)
    }

    /**
     * Started, not bound: there is no binder, so clients only start and stop it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    // When the app is swiped away, the service ends and its notifications are cleared.
    override fun onTaskRemoved(intent: Intent?) {
        stopSelf()
        notificationCenter.cancelAll()
        super.onTaskRemoved(intent)
    }
}
