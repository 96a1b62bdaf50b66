/*
 * Logs a shutdown_event to Firebase Analytics when the device broadcasts ACTION_SHUTDOWN. Nothing
 * is received until registerReceiver is called, and the receiver is registered on the Context
 * passed in.
 */
package com.brinorel.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class ShutdownReceiver(
    private val context: Context,
    private val firebaseAnalytics: FirebaseAnalytics
) {

    private val shutdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The event carries an empty Bundle, so only its name is recorded.
            firebaseAnalytics.logEvent("shutdown_event", Bundle())
        }
    }

    fun registerReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SHUTDOWN)
        }

        context.registerReceiver(shutdownReceiver, intentFilter)
    }
}
