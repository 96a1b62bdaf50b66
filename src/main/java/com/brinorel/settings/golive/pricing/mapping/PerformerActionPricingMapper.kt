/*
 * Turns an action's pricing response into a PriceSelection: options are mapped with the given
 * credit type, and the current price is picked from them by float value.
 */
package com.brinorel.settings.golive.pricing.mapping

import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.settings.golive.pricing.selection.PriceSelection
import org.openapitools.client.models.PerformerActionPricingDTO
import org.openapitools.client.models.PerformerPricingCreditDTO

class PerformerActionPricingMapper(private val pricesMapperFacade: PricesMapperFacade) {

    fun mapToPriceSelection(
        performerActionPricingDTO: PerformerActionPricingDTO,
        creditTypeDTO: PerformerPricingCreditDTO
    ): PriceSelection {
        // Both options and price must be non-null in the response; a null one throws
        // NullPointerException here.
        val options = pricesMapperFacade.mapPrices(performerActionPricingDTO.options!!, creditTypeDTO)
        val price = performerActionPricingDTO.price!!
        // A price not among the options, e.g. 7.5 against [5.0, 10.0], gets its own PriceOption
        // built with the same credit type.
        val selectedPrice = options.firstOrNull { it.value == price.toFloat() }
            ?: pricesMapperFacade.createPrice(price, creditTypeDTO)
        return PriceSelection(options, selectedPrice)
    }
}
