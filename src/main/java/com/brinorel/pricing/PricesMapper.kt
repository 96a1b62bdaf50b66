package com.brinorel.pricing

import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.ui.helpers.toEnum
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO

/** Labels prices with their amount; the currency is the given one, or the signed-in performer's. */
class PricesMapper(private val sessionPersistenceHelper: SessionPersistenceHelper) : PricesMapperFacade {

    override fun mapPrices(prices: List<Double>, creditTypeDTO: PerformerPricingCreditDTO?): List<PriceOption> =
        prices.map { createPrice(it, creditTypeDTO) }

    override fun mapPrice(price: Double): PriceOption =
        createPrice(price, sessionPersistenceHelper.getPerformerPricing()?.creditType?.toEnum())

    override fun mapPricesWithDefaultCredit(prices: List<Double>): List<PriceOption> =
        mapPrices(prices, PerformerPricingCreditDTO.DEFAULT)

    override fun createPrice(price: Number, creditTypeDTO: PerformerPricingCreditDTO?): PriceOption =
        PriceOption(CreditFormatter.format(price), price.toFloat(), creditTypeDTO ?: PerformerPricingCreditDTO.DEFAULT)
}
