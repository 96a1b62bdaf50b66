/*
 * Formats a credit amount with its currency name into a localized, capitalized transaction string.
 */
package com.brinorel.statistics.filterconfig

import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.StatisticsStringIds
import com.brinorel.ui.helpers.NumberFormatter
import org.openapitools.client.models.PerformerPricingCreditDTO

class CreditsFormatter(
    private val resourceResolver: ResourceProvider
) {

    fun formatCredits(amount: Float, currency: PerformerPricingCreditDTO?): String {
        // NumberFormatter is asked for two decimals.
        val formattedAmount = NumberFormatter.formatDecimals(amount, 2)
        // CREDIT and COIN use plural resource names; any other currency shows its enum name, and a
        // null currency gives an empty name.
        val currencyName = when (currency) {
            PerformerPricingCreditDTO.CREDIT -> {
                resourceResolver.getString(StatisticsStringIds.currency_credit_plural)
            }
            PerformerPricingCreditDTO.COIN -> {
                resourceResolver.getString(StatisticsStringIds.currency_coin_plural)
            }
            else -> currency?.name.orEmpty()
        }

        // capitalize() uppercases only the first character of the resolved string.
        return (
            resourceResolver.getFormattedString(
                StatisticsStringIds.transaction_credits,
                formattedAmount,
                currencyName
            )
        ).capitalize()
    }
}
