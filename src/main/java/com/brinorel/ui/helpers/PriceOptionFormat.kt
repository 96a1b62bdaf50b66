package com.brinorel.ui.helpers

import android.content.Context
import android.widget.TextView
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO

/** The amount with its currency icon, sized and coloured for the view that shows it. */
fun PriceOption.formatWithIconView(targetView: TextView): CharSequence = formatToCurrencyWithIcon(targetView)

/** The amount with its currency icon, in the given text colour. */
fun Number.formatWithIcon(context: Context, creditType: PerformerPricingCreditDTO, textColor: Int? = null): CharSequence =
    formatToCurrencyWithIcon(context, creditType, color = textColor)

/** The amount with its currency icon, sized and coloured for the text view that shows it. */
fun Number.formatWithIconForText(creditType: PerformerPricingCreditDTO, targetView: TextView): CharSequence =
    formatToCurrencyWithIcon(creditType, targetView)
