/*
 * Holds the list of price options and the selected one, which can be reassigned.
 */
package com.brinorel.settings.golive.pricing.selection

import com.brinorel.ui.view.item.PriceOption

class PriceSelection(
    val options: List<PriceOption> = emptyList(),
    var selectedPrice: PriceOption? = null
)
