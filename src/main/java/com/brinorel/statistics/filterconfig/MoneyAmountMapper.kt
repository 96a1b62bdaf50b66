/*
 * Formats a float as a dollar string with the sign first: -3.5 becomes "-$" followed by 3.5
 * formatted to two decimals.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.ui.helpers.NumberFormatter
import kotlin.math.abs

class MoneyAmountMapper {

    fun formatDollars(amount: Float): String {
        val sign = if (amount < 0) "-" else ""
        val formatted = NumberFormatter.formatDecimals(abs(amount), 2)
        return "${sign}$$formatted"
    }
}
