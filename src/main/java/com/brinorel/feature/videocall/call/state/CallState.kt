package com.brinorel.feature.videocall.call.state

/** Where a video call stands. */
enum class CallState { IDLE, RINGING, IN_CALL, ENDED }
