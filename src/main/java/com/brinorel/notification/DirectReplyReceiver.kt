package com.brinorel.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Receives the text a performer types straight into a message notification. */
class DirectReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Unit
}
