package com.brinorel.feature.videocall

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Keeps a video call running while its screen is in the background. */
class VideoCallService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
