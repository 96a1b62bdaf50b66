package com.brinorel.feature.videocall

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.brinorel.common.BaseNavigator

/** Opens the video call screens; the notification hub and the call screen hold it. */
class VideoCallNavigator : BaseNavigator() {

    fun openCall(context: Context) = startActivity(context, callIntent(context))

    /** What the call's notification opens: the call's screen. */
    fun createCallPendingIntent(context: Context, requestCode: Int): PendingIntent =
        createPendingIntent(context, callIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), requestCode)

    private fun callIntent(context: Context) = Intent(context, VideoCallActivity::class.java)
}
