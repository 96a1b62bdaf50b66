/*
 * Holds optional audio upload limits: maximum size in megabytes and maximum duration in seconds.
 */
package com.brinorel.data.model

data class AudioValidation(
    val sizeMaxMb: Int?,
    val durationMaxSec: Int?
)
