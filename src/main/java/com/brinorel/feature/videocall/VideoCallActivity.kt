package com.brinorel.feature.videocall

import androidx.appcompat.app.AppCompatActivity

/** The video call screen. */
class VideoCallActivity : AppCompatActivity()
