package com.brinorel.ui.view.item

import org.openapitools.client.models.PerformerPricingCreditDTO

/**
 * A price the user can pick: its label (price), its amount (value) and its currency. Two options
 * are equal when label and amount are.
 */
open class PriceOption(
    val price: String,
    val value: Float,
    val creditTypeDTO: PerformerPricingCreditDTO = PerformerPricingCreditDTO.DEFAULT
) : ItemModel {
    override val label: String get() = price

    val amount: Float get() = value

    val creditType: PerformerPricingCreditDTO get() = creditTypeDTO

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceOption) return false
        return price == other.price && value == other.value
    }

    override fun hashCode(): Int = 31 * price.hashCode() + value.hashCode()

    override fun toString(): String = price
}
