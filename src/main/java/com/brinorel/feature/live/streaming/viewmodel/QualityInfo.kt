package com.brinorel.feature.live.streaming.viewmodel

/** What a shared live's connection carries, as the quality badge shows it. */
data class QualityInfo(val bitrateKbps: Long, val frameRate: Double)
