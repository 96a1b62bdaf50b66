package com.brinorel.ui.helpers

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Numbers as the statistics show them.
 */
object NumberFormatter {

    /** A fixed number of decimals: 12.5 with 2 gives "12.50". */
    fun formatDecimals(value: Number, decimals: Int): String =
        String.format(Locale.US, "%.${decimals}f", value.toDouble())

    /** A share as a whole percentage: 0.456 gives "46%". */
    fun toPercent(share: Number): String = "${(share.toDouble() * 100).roundToInt()}%"
}
