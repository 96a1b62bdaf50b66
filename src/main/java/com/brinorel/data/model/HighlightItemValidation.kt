/*
 * Combines picture and video limits for a highlight item; the free and premium video limits are
 * mutable to satisfy MediaVideoValidation.
 */
package com.brinorel.data.model

data class HighlightItemValidation(
    val pictureValidation: PictureValidation,
    val videoValidation: VideoValidation?,
    override var freeVideoValidation: VideoValidation?,
    override var premiumVideoValidation: VideoValidation?
): MediaVideoValidation {
    /**
     * Read through videoValidation on each access, so a null videoValidation gives null for both
     * minimum and maximum.
     */
    val videoMinDuration: Long? get() = videoValidation?.durationMinSec
    val videoMaxDuration: Long? get() = videoValidation?.durationMaxSec
}
