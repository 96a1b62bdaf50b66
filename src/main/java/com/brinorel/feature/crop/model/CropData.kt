package com.brinorel.feature.crop.model

/**
 * The crop frame as the crop view shows it: its edges on the shown picture (from the picture's left
 * and top edge) and its size in view pixels, and [scale], the view's pixels per pixel of the
 * picture it shows.
 */
data class CropData(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val width: Float,
    val height: Float,
    val scale: Float
)
