/*
 * Holds a required VideoConversionParameters set for each of default, messenger, story and
 * highlight.
 */
package com.brinorel.data.model

data class VideoConversionParametersContainer(
    val default             : VideoConversionParameters,
    val messenger           : VideoConversionParameters,
    val story               : VideoConversionParameters,
    val highlight           : VideoConversionParameters
)
