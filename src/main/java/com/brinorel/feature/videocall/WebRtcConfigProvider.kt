package com.brinorel.feature.videocall

import com.brinorel.config.AppInformation
import com.brinorel.session.UserPreferences

/**
 * The WebRTC settings of the video call and shared live pipelines: the field trials the library is
 * initialised with (none) and the options their hardware encoders get.
 */
class WebRtcConfigProvider(userPreferences: UserPreferences, appInformation: AppInformation) {

    fun getFieldTrials(): String? = null

    /** The [additionalParams] with the frame size, where one is given (0 leaves it to the encoder). */
    fun getEncoderOptions(width: Int, height: Int, additionalParams: Map<String, Int>): Map<String, Int> =
        LinkedHashMap(additionalParams).apply {
            if (width > 0) put("width", width)
            if (height > 0) put("height", height)
        }
}
