/*
 * Formats a dollar amount through MoneyAmountMapper and colors the whole text: red for negative
 * amounts, green for zero and positive ones.
 */
package com.brinorel.statistics.filterconfig

import android.text.SpannableString
import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.ColorRes
import com.brinorel.ui.helpers.TextFormatter

class SpannableMoneyFormatter(
    private val resourceResolver: ResourceProvider,
    private val moneyAmountMapper: MoneyAmountMapper
) {

    fun formatColoredAmount(amount: Float): SpannableString {
        val formatted = moneyAmountMapper.formatDollars(amount)
        val colorRes = if (amount < 0) ColorRes.bright_red else ColorRes.bright_green
        // The resource id is resolved to an actual color value before it is applied to the span.
        val color = resourceResolver.getColor(colorRes)
        return TextFormatter.toColoredSpannable(formatted, color)
    }
}
