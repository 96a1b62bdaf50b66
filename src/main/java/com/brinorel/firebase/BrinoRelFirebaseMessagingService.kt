package com.brinorel.firebase

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Receives the push messages; the device's messaging service starts it. */
class BrinoRelFirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
