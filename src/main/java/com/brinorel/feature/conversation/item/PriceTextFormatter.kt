/*
 * Builds a styled price label: a bold price, or the free label, followed by an optional string
 * resource suffix. For non-zero prices, the currency text in white is placed before the label.
 */
package com.brinorel.feature.conversation.item

import android.content.Context
import android.text.Html
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.formatToCurrencyString
import org.openapitools.client.models.PerformerPricingCreditDTO

fun formatPrice(
    context: Context,
    price: Double,
    currencyDto: PerformerPricingCreditDTO?,
    @StringRes suffixResId: Int?
): CharSequence {
    val suffix = suffixResId?.let(context::getString).orEmpty()
    val isFree = price == 0.0
    // Zero skips currency formatting and uses the free string. For example, 0.0 returns only the
    // bold free label, while 5.0 goes through formatToCurrencyString with currencyDto.
    val formattedPrice: String = price
        .takeUnless { it == 0.0 }
        ?.formatToCurrencyString(currencyDto)
        ?: context.getString(R.string.message_credit_free)

    val html = Html.fromHtml("<b>$formattedPrice</b> $suffix")

    return if (isFree) html
    else TextUtils.concat(
        currencyDto?.text?.let { TextFormatter.toColoredSpannable(it, ContextCompat.getColor(context, R.color.white)) } ?: "",
        " ",
        html
    )
}
