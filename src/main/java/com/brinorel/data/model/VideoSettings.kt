/*
 * Describes encoder settings: an H.264 profile level, bitrate, frame rate, keyframe spacing and a
 * fixed resolution. The nested enums are mapped to JSON through Gson's SerializedName, so incoming
 * data must use the annotated strings, not the constant names.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class VideoSettings(
    val h264Level:H264Level,
    val bitrate:Int,
    val framerate: Int,
    val keyFrameInterval: Int, //One I-frame every x frames
    val resolution: Resolution
) {
    /**
     * Gson reads and writes each constant by its annotation string, so renaming a constant is
     * harmless but editing an annotation changes which strings are accepted.
     */
    enum class H264Level {
        @SerializedName("Baseline30")
        BASELINE_30,
        @SerializedName("Baseline31")
        BASELINE_31,
        @SerializedName("Baseline41")
        BASELINE_41,
        @SerializedName("BaselineAutoLevel")
        BASELINE_AUTO_LEVEL,

        @SerializedName("Main30")
        MAIN_30,
        @SerializedName("Main31")
        MAIN_31,
        @SerializedName("Main32")
        MAIN_32,
        @SerializedName("Main41")
        MAIN_41,
        @SerializedName("MainAutoLevel")
        MAIN_AUTO_LEVEL,

        @SerializedName("High40")
        HIGH_40,
        @SerializedName("High41")
        HIGH_41,
        @SerializedName("HighAutoLevel")
        HIGH_AUTO_LEVEL
    }

    /**
     * Dimensions are stored as longer and shorter side rather than width and height, leaving
     * orientation open; RESOLUTION_854x480 gives longerSide 854 and shorterSide 480.
     */
    enum class Resolution(
        val longerSide : Int,
        val shorterSide : Int
    ) {
        @SerializedName("Resolution192x144")
        RESOLUTION_192_144(192,144),
        @SerializedName("Resolution352x288")
        RESOLUTION_352x288(352,288),
        @SerializedName("Resolution480x360")
        RESOLUTION_480x360(480,360),
        @SerializedName("Resolution640x480")
        RESOLUTION_640x480(640,480),
        @SerializedName("Resolution1280x720")
        RESOLUTION_1280x720(1280,720),
        @SerializedName("Resolution1920x1080")
        RESOLUTION_1920x1080(1920,1080),

        @SerializedName("Resolution640x360")
        RESOLUTION_640x360(640,360),
        @SerializedName("Resolution854x480")
        RESOLUTION_854x480(854,480)

    }
}
