/*
 * Declares the presenter contract for the action requests settings screen, bound to
 * ActionRequestsSettingsView, covering price selection, deactivation and price updates.
 */
package com.brinorel.settings.golive.actions

import com.brinorel.core.presenter.CorePresenter

class ActionRequestsSettingsContracts {

    abstract class Presenter : CorePresenter<ActionRequestsSettingsView>() {

        abstract fun openPriceSelector(actionId: Int)
        abstract fun deactivateAction(actionId: Int)
        abstract fun updateActionPrice(actionId: Int, price: Float)
    }
}
