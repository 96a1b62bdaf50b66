package com.brinorel.feature.videocall

/** Maps the video call pushes and server answers to the call screen's states. */
class VideoCallMapper
