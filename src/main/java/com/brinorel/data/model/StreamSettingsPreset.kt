/*
 * One stream preset: a selector with video, adaptive bitrate and audio settings, optionally marked
 * default.
 */
package com.brinorel.data.model

data class StreamSettingsPreset(
    val isDefault: Boolean,
    val selector: PresetSelector,
    val videoSettings: VideoSettings,
    val adaptiveBitrateSettings: AdaptiveBitrateSettings,
    val audioSettings: AudioSettings
)
