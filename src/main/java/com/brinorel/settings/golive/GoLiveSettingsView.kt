/*
 * Lists what the presenter can tell the go-live settings screen to show, alongside the inherited
 * LoadingView calls. Colors are resolved ColorInts, and a null charge amount means there is no
 * value to display.
 */
package com.brinorel.settings.golive

import androidx.annotation.ColorInt
import com.brinorel.common.mvp.LoadingView
import com.brinorel.settings.golive.pricing.selection.PriceSelection

interface GoLiveSettingsView: LoadingView {
    fun setActionRequestsText(text: String, @ColorInt color: Int)
    fun setActionRequestsHint(text: CharSequence)
    fun setActionRequestsVisible(visible: Boolean)
    fun setLiveShowCharge(amount: Float?)
    fun setLiveShowChargeVisible(visible: Boolean)
    fun setSurpriseSoundsChecked(checked: Boolean)
    fun showPricingDialog(pricing: PriceSelection)
}
