package com.brinorel.feature.live.streaming.viewmodel

/** The streaming engine's figures for the quality badge and the statistics log. */
data class LiveQualityViewModel(
    val bandwidth: Double,
    val encoderBitrate: Int,
    val frameRate: Float,
    val droppedFrames: Int,
)
