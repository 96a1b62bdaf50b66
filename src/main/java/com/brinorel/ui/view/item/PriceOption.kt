package com.brinorel.ui.view.item

import org.openapitools.client.models.PerformerPricingCreditDTO

/**
 * A price the user can pick: its label, its amount (price) and its currency. Two options are equal
 * when label and amount are.
 */
open class PriceOption(
    override val label: String,
    val price: Float,
    val creditType: PerformerPricingCreditDTO = PerformerPricingCreditDTO.DEFAULT
) : ItemModel {

    /** The amount, under the names other screens read it. */
    val value: Float get() = price

    val amount: Float get() = price

    val creditTypeDTO: PerformerPricingCreditDTO get() = creditType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceOption) return false
        return label == other.label && price == other.price
    }

    override fun hashCode(): Int = 31 * label.hashCode() + price.hashCode()

    override fun toString(): String = label
}

/** An option made from its label ([price]) and amount ([value]), as the prices mapper names them. */
fun PriceOption(
    value: Float,
    price: String,
    creditTypeDTO: PerformerPricingCreditDTO = PerformerPricingCreditDTO.DEFAULT
): PriceOption = PriceOption(label = price, price = value, creditType = creditTypeDTO)
