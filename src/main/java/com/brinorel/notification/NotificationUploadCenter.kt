package com.brinorel.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brinorel.config.AppInformation

/** The notifications of uploads in progress; its receiver handles their actions. */
class NotificationUploadCenter(
    private val context: Context,
    private val appInformation: AppInformation
) {

    class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = Unit
    }
}
