package com.brinorel.settings.prices

import com.brinorel.image.ResourceProvider
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.settings.SettingsStrings
import com.brinorel.ui.helpers.formatToCurrencyString
import com.brinorel.ui.helpers.toCreditType
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO

/**
 * Maps prices received from the backend to [PriceOption] items.
 */
class PricesMapperImpl(
    private val resourceResolver: ResourceProvider,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : PricesMapperFacade {

    /**
     * Maps prices to price options with the given credit type.
     */
    override fun mapPrices(
        prices: List<Double>,
        creditTypeDTO: PerformerPricingCreditDTO?
    ): List<PriceOption> {
        // Every price gets the same credit type, and the output keeps the input order.
        return prices.map { createPrice(it, creditTypeDTO) }
    }

    /**
     * Maps a price using the credit type of the session's performer pricing.
     */
    override fun mapPrice(price: Double): PriceOption {
        // With no pricing stored in the session the credit type is null, and createPrice then
        // falls back to DEFAULT.
        val creditTypeDTO = sessionPersistenceHelper.getPerformerPricing()?.toCreditType()
        return createPrice(price, creditTypeDTO)
    }

    /**
     * Maps prices using the credit type of the session's performer pricing.
     */
    override fun mapPricesWithDefaultCredit(prices: List<Double>): List<PriceOption> {
        // The session pricing is read once per element, so every option reflects whatever pricing
        // is stored at the moment it is mapped.
        return prices.map {
            val creditTypeDTO = sessionPersistenceHelper.getPerformerPricing()?.toCreditType()
            createPrice(it, creditTypeDTO)
        }
    }

    /**
     * Creates a price option; a missing credit type falls back to the default one.
     */
    override fun createPrice(
        price: Number,
        creditTypeDTO: PerformerPricingCreditDTO?
    ): PriceOption {
        // Only the stored credit type falls back to DEFAULT; formatting still receives the
        // original, possibly null, value.
        return PriceOption(
            price = formatPrice(price, creditTypeDTO),
            value = price.toFloat(),
            creditTypeDTO = creditTypeDTO ?: PerformerPricingCreditDTO.DEFAULT
        )
    }

    /**
     * Creates formatted string - if the price is zero - free message will be shown.
     */
    private fun formatPrice(price: Number, creditTypeDTO: PerformerPricingCreditDTO?): String {
        // Compares the Number with the Double 0.0, so only a Double zero shows the free message.
        return if (price == 0.0) {
            resourceResolver.getString(SettingsStrings.message_credit_free)
        } else {
            price.formatToCurrencyString(creditTypeDTO)
        }
    }
}
