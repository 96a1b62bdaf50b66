/*
 * Defines the abstract messenger settings presenter, bound to MessengerSettingsView, with the
 * three user events the fragment forwards to it.
 */
package com.brinorel.settings.messenger

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.ui.view.item.PriceOption

interface MessengerSettingsContract {

    abstract class Presenter : CorePresenter<MessengerSettingsView>() {

        abstract fun blurMediaStateChanged(enabled: Boolean)
        abstract fun onPriceClicked()
        abstract fun onPriceSelected(price: PriceOption)
    }
}
