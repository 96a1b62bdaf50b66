package com.brinorel.feature.videocall

import com.brinorel.common.BaseNavigator

/** Opens the video call screens; the notification hub and the call screen hold it. */
class VideoCallNavigator : BaseNavigator()
