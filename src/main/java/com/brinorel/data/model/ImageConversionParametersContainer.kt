/*
 * Image conversion settings per destination; a null entry has none set.
 */
package com.brinorel.data.model

data class ImageConversionParametersContainer(
    val default: ImageConversionParameters?,
    val messenger: ImageConversionParameters?,
    val story: ImageConversionParameters?,
    val highlight: ImageConversionParameters?
)
