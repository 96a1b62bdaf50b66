/*
 * Lists what the messenger settings presenter can ask the screen to do, on top of what LoadingView
 * adds.
 */
package com.brinorel.settings.messenger

import com.brinorel.common.mvp.LoadingView
import com.brinorel.ui.view.item.PriceOption

interface MessengerSettingsView : LoadingView {

    fun setBlurMediaChecked(checked: Boolean)

    fun showPriceOptions(prices: List<PriceOption>, selectedPrice: PriceOption?)
    fun showPrice(price: PriceOption)
}
