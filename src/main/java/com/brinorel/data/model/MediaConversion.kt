package com.brinorel.data.model

/**
 * How media is converted before upload, per kind of media and per destination.
 */
data class MediaConversion(
    val imageConversionParameters: ImageConversionParametersContainer?,
    val videoConversionParameters: VideoConversionParametersContainer?,
    val audioConversionParameters: AudioConversionParameters?
)
