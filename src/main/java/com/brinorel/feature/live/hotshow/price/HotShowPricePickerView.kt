/*
 * Operations the price presenter calls: show the goal options with one preselected, and go back.
 */
package com.brinorel.feature.live.hotshow.price

import com.brinorel.common.mvp.LoadingView

interface HotShowPricePickerView : LoadingView {

    fun showPrices(
        prices: List<Int>,
        selectedPrice: Int?,
    )

    fun navigateBack()

}
