/*
 * Holds the quota flags and the limit that MassMessageMapper.mapLimit produces.
 */
package com.brinorel.feature.massmessage.model

class MassMessageLimit(
    val noneAllowed: Boolean,
    val limitReached: Boolean,
    val limit: Int
)
