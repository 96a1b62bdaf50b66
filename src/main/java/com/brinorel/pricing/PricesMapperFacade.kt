package com.brinorel.pricing

import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO

/**
 * Turns prices from the server into price options with their label.
 */
interface PricesMapperFacade {
    fun mapPrices(prices: List<Double>, creditTypeDTO: PerformerPricingCreditDTO?): List<PriceOption>

    /** In the currency of the signed-in performer. */
    fun mapPrice(price: Double): PriceOption

    fun mapPricesWithDefaultCredit(prices: List<Double>): List<PriceOption>

    fun createPrice(price: Number, creditTypeDTO: PerformerPricingCreditDTO?): PriceOption

    fun mapPrice(price: Float, creditType: PerformerPricingCreditDTO?): PriceOption = createPrice(price, creditType)

    fun toPriceOption(price: Number, creditType: PerformerPricingCreditDTO?): PriceOption = createPrice(price, creditType)

    fun toPriceOption(credit: Double, creditType: PerformerPricingCreditDTO?): PriceOption = createPrice(credit, creditType)
}
