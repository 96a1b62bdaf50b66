/*
 * Audio conversion parameters; bitrate, sample rate and format may each be null.
 */
package com.brinorel.data.model

data class AudioConversionParameters(
    val bitrate: Int?,
    val sampleRate: Int?,
    val format: MultimediaConversionFormat?
)
