/*
 * Lets the presenter push the sectioned action list and a price selector, plus the loading
 * behaviour inherited from LoadingView.
 */
package com.brinorel.settings.golive.actions

import com.brinorel.common.mvp.LoadingView
import com.brinorel.settings.golive.actions.mapping.Action
import com.brinorel.ui.view.item.PriceOption

interface ActionRequestsSettingsView : LoadingView {
    fun showActions(actions: List<Action>)
    fun showPriceSelector(
        actionId: Int,
        prices: List<PriceOption>,
        selected: PriceOption?,
    )
}
