package com.brinorel.settings.videocall

import com.brinorel.common.mvp.LoadingView
import com.brinorel.ui.view.item.PriceOption

/**
 * The video call settings as their presenter drives them: the price per minute, its picker and the
 * switch.
 */
interface VideoCallSettingsView : LoadingView {
    fun showPrice(price: PriceOption)

    fun setVideoCallEnabled(enabled: Boolean)

    fun showPriceDialog(prices: List<PriceOption>, selectedPrice: PriceOption?)
}
