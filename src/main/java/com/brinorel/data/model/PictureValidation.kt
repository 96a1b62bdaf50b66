package com.brinorel.data.model

/**
 * Limits a picture must meet; a missing limit is not checked.
 */
data class PictureValidation(
    val widthMinPx: Int?,
    val heightMinPx: Int?,
    val sizeMaxMb: Int?
)
