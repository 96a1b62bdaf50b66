/*
 * Models the rows of the actions settings list: a title row, an empty-state row carrying text, and
 * a detailed action row holding its price options, current price, credit type and enabled state.
 */
package com.brinorel.settings.golive.actions.mapping

import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO
import java.util.Date

sealed class Action {

    data class Title(
        val text: String
    ) : Action()

    data class EmptyAction(
        val text: String
    ) : Action()

    /**
     * The fields are filled by ActionMapper.toAction; price can be null, but priceOptions is
     * always a list.
     */
    data class Detailed(
        val id: Int,
        val text: String,
        val priceOptions: List<PriceOption>,
        val price: Float?,
        val creditType: PerformerPricingCreditDTO,
        val isActive: Boolean,
        val updatedAt: Date
    ) : Action()
}
