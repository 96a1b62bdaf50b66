/*
 * Holds a file's bitrate and MIME type, which processAudio checks against AudioConfiguration.
 */
package com.brinorel.data.media.audio

data class AudioProperties(
    val bitrate: Int,
    val type: String
)
