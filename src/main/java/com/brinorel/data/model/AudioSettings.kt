/*
 * Non-null audio bitrate, initial volume and sample rate values.
 */
package com.brinorel.data.model

data class AudioSettings constructor(
    val bitrate: Int,
    val initialVolume: Int,
    val samplerate: Int,
)
