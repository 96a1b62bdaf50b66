/*
 * Formats prices for display by choosing a currency from the pricing data and writing the amount
 * in that currency's style. It can also put an icon span in front of the amount and drop the
 * result into a string resource. A raw credit-type DTO is first mapped to the currency enum by
 * toEnum, or through toCreditType when starting from a pricing DTO. That enum then picks the
 * number format, the icon drawable and the span class. The span-building overloads pass the text
 * size and color through to the span, so the icon matches the text next to it.
 */
package com.brinorel.ui.helpers

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.brinorel.ui.ColorIds
import com.brinorel.ui.DimenIds
import com.brinorel.ui.DrawableIds
import com.brinorel.ui.currency.CoinSpan
import com.brinorel.ui.currency.CreditSpan
import com.brinorel.ui.currency.CurrencySpan
import com.brinorel.ui.utils.formatCoins
import com.brinorel.ui.utils.formatCredits
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.openapitools.client.models.PerformerPricingCreditTypeDTO
import org.openapitools.client.models.PerformerPricingDTO

/**
 * COIN amounts are cut to Int first, so 12.7 coins are formatted as 12. Other types format only a
 * Double or a Float as credits. An Int or a Long falls through to toString, so 5 as an Int with
 * CREDIT gives "5".
 */
fun Number.formatToCurrencyString(dto: PerformerPricingCreditDTO?) =
    when (dto) {
        PerformerPricingCreditDTO.COIN -> formatCoins(toInt())
        else -> (this as? Double)?.formatCredits() ?: (this as? Float)?.formatCredits()
    } ?: this.toString()

fun PriceOption.formatToCurrencyWithIcon(targetView: TextView) =
    value.formatToCurrencyWithIcon(creditType, targetView)

/**
 * The amount comes after a "{currency}" placeholder, and replaceWithSpan gets that text together
 * with the currency span. The default icon size is the size_12pt dimension in pixels, and a null
 * color is passed to the span unchanged.
 */
fun Number.formatToCurrencyWithIcon(
    context: Context, creditType: PerformerPricingCreditDTO,
    @Px dimen: Int = context.resources.getDimensionPixelSize(DimenIds.size_12pt),
    @ColorInt color: Int? = null
): CharSequence = formatToCurrencyString(creditType)
    .let { replaceWithSpan("{currency} $it", creditType.toCurrencySpan(context, dimen, color).toSpannable()) }

// The currency icon is sized to three quarters of the text size
fun Number.formatToCurrencyWithIcon(creditType: PerformerPricingCreditDTO, targetView: TextView) =
    formatToCurrencyWithIcon(targetView.context, creditType, (targetView.textSize * 0.75F).toInt(), targetView.currentTextColor)

/**
 * A null pricing DTO and a null creditType both give DEFAULT.
 */
fun PerformerPricingDTO?.toCreditType() = this?.creditType?.toEnum() ?: PerformerPricingCreditDTO.DEFAULT

/**
 * Only the credit icon is tinted, white by default. The coin drawable keeps its own colors, and
 * either branch is null if ContextCompat finds no drawable.
 */
fun PerformerPricingCreditDTO.getCurrencyIconDrawable(
    context: Context, @ColorInt color: Int = context.getCompatColor(ColorIds.white)
) =
    when (this) {
        PerformerPricingCreditDTO.CREDIT -> ContextCompat.getDrawable(context, DrawableIds.ic_credit)?.withTint(color)
        PerformerPricingCreditDTO.COIN -> ContextCompat.getDrawable(context, DrawableIds.ic_coin)
    }

/**
 * The format arguments are applied by getString first, and then only the first "{price}" is
 * replaced. Because price is inserted as a CharSequence, its spans survive. For example, "Costs
 * {price} now" has the marker at index 6, so characters 6 to 13 are removed and price goes in at
 * 6. Without a marker, the formatted string is returned unchanged.
 */
fun Context.getPriceString(@StringRes stringRes: Int, price: CharSequence, vararg formatArgs: Any?): CharSequence {
    var formatString: CharSequence = getString(stringRes, *formatArgs)
    val priceIndex = formatString.indexOf("{price}")
    if (priceIndex != -1) {
        formatString = SpannableStringBuilder(formatString)
            .delete(priceIndex, priceIndex + "{price}".length)
            .insert(priceIndex, price)
    }
    return formatString
}

/**
 * CoinSpan is never given the color, so the color argument only affects credits.
 */
fun PerformerPricingCreditDTO.toCurrencySpan(context: Context, @Px resId: Int, @ColorInt color: Int?): CurrencySpan =
    when (this) {
        PerformerPricingCreditDTO.CREDIT -> CreditSpan(context, resId, color)
        PerformerPricingCreditDTO.COIN -> CoinSpan(context, resId)
    }

/** The currency of a credit type (see [toEnum]). */
fun toCreditDto(creditType: PerformerPricingCreditTypeDTO) = creditType.toEnum()

/**
 * An id value of _1 maps to CREDIT and _3 maps to COIN. Any other id, including a null one, maps
 * to DEFAULT.
 */
fun PerformerPricingCreditTypeDTO.toEnum() =
    when (id?.value) {
        PerformerPricingCreditTypeDTO.Id._1.value -> PerformerPricingCreditDTO.CREDIT
        PerformerPricingCreditTypeDTO.Id._3.value -> PerformerPricingCreditDTO.COIN
        else -> PerformerPricingCreditDTO.DEFAULT
    }

/** [formatToCurrencyString] for callers that pass the amount as an argument. */
@JvmName("formatAmountToCurrencyString")
fun formatToCurrencyString(value: Number, dto: PerformerPricingCreditDTO?) = value.formatToCurrencyString(dto)

/** [Context.getPriceString] for callers that pass the context as an argument. */
@JvmName("getPriceStringFor")
fun getPriceString(context: Context, @StringRes stringRes: Int, price: CharSequence, vararg formatArgs: Any?) =
    context.getPriceString(stringRes, price, *formatArgs)
