package com.brinorel.feature.live.streaming.ui

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/** Lets a streaming screen (a video call's) show over the lock screen, turning the screen on and keeping it on. */
class StreamingOverlay {

    fun showOver(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(true)
            activity.setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
