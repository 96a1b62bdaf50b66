/*
 * Declares the abstract presenter for the go-live settings screen: the three user actions the
 * fragment forwards to it.
 */
package com.brinorel.settings.golive

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.ui.view.item.PriceOption

class GoLiveSettingsContracts {
    abstract class Presenter : CorePresenter<GoLiveSettingsView>() {
        abstract fun onPriceSelected(option: PriceOption)
        abstract fun setSurpriseSoundsEnabled(enabled: Boolean)
        abstract fun onLiveShowChargeClicked()
    }
}
