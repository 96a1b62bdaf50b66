package com.brinorel.ui.format

import com.brinorel.ui.utils.formatCredits

/**
 * Amounts of credits as text, with up to two decimals: 2.5 gives "2.5", 1250 gives "1,250".
 */
object CreditFormatter {
    fun format(amount: Number): String = amount.toDouble().formatCredits()

    /** A report's amount, as [format] writes it. */
    fun toAmount(amount: Number): String = format(amount)
}
