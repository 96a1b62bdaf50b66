/*
 * Describes one video conversion setup covering format, frame rate, bitrate, keyframe spacing,
 * duration and output size, with every field nullable so any may be absent.
 */
package com.brinorel.data.model

data class VideoConversionParameters (
    val format              :MultimediaConversionFormat?,
    val fps                 :Int?,
    val bitrate             :Int?,
    val keyframe_interval   :Int?,
    val optimizedForStreaming :Boolean?,
    val maxDuration         :Long?,

    val contentMode : String?,
    val width               :Int?,
    val height              :Int?,
    val shorterSide         :Int?,
)
