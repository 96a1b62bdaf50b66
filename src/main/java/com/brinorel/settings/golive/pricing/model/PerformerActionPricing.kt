/*
 * Pairs an action's pricing response with a credit type, either of which may be null, and compares
 * instances by those two fields only.
 */
package com.brinorel.settings.golive.pricing.model

import org.openapitools.client.models.PerformerActionPricingDTO
import org.openapitools.client.models.PerformerPricingCreditDTO

class PerformerActionPricing(
    val actionPricing: PerformerActionPricingDTO?,
    val creditType: PerformerPricingCreditDTO?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerformerActionPricing) return false

        if (actionPricing != other.actionPricing) return false
        return creditType == other.creditType
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier combination; a null field counts as 0, so two instances
        // with both fields null are equal and both hash to 0.
        var result = actionPricing?.hashCode() ?: 0
        result = 31 * result + (creditType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PerformerActionPricingBO(performerActionPricingDTO=$actionPricing, creditType=$creditType)"
    }
}
