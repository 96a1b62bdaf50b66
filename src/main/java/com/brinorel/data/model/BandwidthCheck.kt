/*
 * Pairs a bandwidth check's enabled flag with its integer run time.
 */
package com.brinorel.data.model

data class BandwidthCheck(
    val enabled: Boolean,
    val runTime: Int
)
