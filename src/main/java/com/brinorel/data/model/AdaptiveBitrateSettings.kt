/*
 * Holds adaptive bitrate settings: an on/off flag, a strategy mode, bitrate and framerate bounds,
 * and a buffer flush threshold. Gson maps the mode from the PascalCase names in @SerializedName
 * rather than from the enum constant names.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

/**
 * Adaptive Bitrate Settings
 */
data class AdaptiveBitrateSettings constructor(
    val enabled: Boolean,
    val mode: AdaptiveBitrateMode,
    val minimumBitrate: Int,
    val maximumBitrate: Int,
    val minimumFramerate: Int,
    val flushBufferThreshold: Int,
) {
    enum class AdaptiveBitrateMode {

        @SerializedName("QualityDegrade")
        QUALITY_DEGRADE,

        @SerializedName("FrameDrop")
        FRAME_DROP,

        @SerializedName("QualityDegradeAndFrameDrop")
        QUALITY_DEGRADE_AND_FRAME_DROP,

        @SerializedName("Disabled")
        DISABLED,
    }
}
