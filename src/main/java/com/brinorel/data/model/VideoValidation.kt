/*
 * Groups nullable video limits; only the two duration bounds can be reassigned.
 */
package com.brinorel.data.model

data class VideoValidation(
    val widthMinPx: Int?,
    val sizeMaxMb: Int?,
    var durationMinSec: Long?,
    var durationMaxSec: Long?,
    val aspectRatioMin: Float?,
    val aspectRatioMax: Float?,
)
