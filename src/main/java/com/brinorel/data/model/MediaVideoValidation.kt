/*
 * Merges the free and premium video limits into the widest allowed range, taking the larger of the
 * two maximums and the smaller of the two minimums.
 */
package com.brinorel.data.model

import com.brinorel.common.extensions.toLong
import kotlin.math.max
import kotlin.math.min

interface MediaVideoValidation {
    var freeVideoValidation: VideoValidation?
    var premiumVideoValidation: VideoValidation?

    fun getVideoMaxDuration(): Long {
        val freeMax = freeVideoValidation?.durationMaxSec.toLong()
        val premiumMax = premiumVideoValidation?.durationMaxSec.toLong()

        // Takes the larger cap, so free 60 and premium 300 give 300.
        return max(freeMax, premiumMax)
    }

    fun getVideoMinDuration(): Long {
        val freeMin = freeVideoValidation?.durationMinSec.toLong()
        val premiumMin = premiumVideoValidation?.durationMinSec.toLong()

        // Takes the smaller floor, so free 3 and premium 1 give 1.
        return min(freeMin, premiumMin)
    }
}
