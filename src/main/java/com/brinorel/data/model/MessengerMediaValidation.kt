/*
 * Holds the validation rules for messenger pictures, videos and audio, and adds separate free and
 * premium video limits.
 */
package com.brinorel.data.model

data class MessengerMediaValidation(
    val pictureValidation: PictureValidation,
    val videoValidation: VideoValidation?,
    val audioValidation: AudioValidation,
    override var freeVideoValidation: VideoValidation?,
    override var premiumVideoValidation: VideoValidation?
) : MediaVideoValidation {
    /**
     * Reads only videoValidation and ignores the free and premium limits, so it is null whenever
     * videoValidation is null.
     */
    val videoMinDuration: Long? get() = videoValidation?.durationMinSec
    val videoMaxDuration: Long? get() = videoValidation?.durationMaxSec
}
