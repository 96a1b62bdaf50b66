/*
 * Bundles picture and video limits for a story item, with free and premium video limits kept
 * mutable for the MediaVideoValidation interface.
 */
package com.brinorel.data.model

data class StoryItemValidation(
    val pictureValidation: PictureValidation,
    val videoValidation: VideoValidation?,
    override var freeVideoValidation: VideoValidation?,
    override var premiumVideoValidation: VideoValidation?,
) : MediaVideoValidation {
    /**
     * Both duration getters read only videoValidation and yield null when it is absent, ignoring
     * the free and premium limits.
     */
    val videoMinDuration: Long? get() = videoValidation?.durationMinSec
    val videoMaxDuration: Long? get() = videoValidation?.durationMaxSec
}
