/*
 * Optional image conversion settings for format, quality, target size and content mode.
 */
package com.brinorel.data.model

data class ImageConversionParameters(
    val format: String?,
    val quality: Int?,
    val width: Int?,
    val height: Int?,
    val contentMode: String?
)
