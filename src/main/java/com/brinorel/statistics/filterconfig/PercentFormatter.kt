/*
 * Turns a fraction into a rounded whole percent: 0.256 gives "26%".
 */
package com.brinorel.statistics.filterconfig

import kotlin.math.roundToInt

class PercentFormatter{

    fun formatPercent(value: Float): String {
        return "${(value * 100).roundToInt()}%"
    }
}
