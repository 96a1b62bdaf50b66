/*
 * Declares the presenter operations for the VIP show settings screen: binding a NavController,
 * going back, and applying or previewing a settings state.
 */
package com.brinorel.feature.live.vip.settings

import androidx.navigation.NavController
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.model.VipShowSettingsState

interface VipShowSettingsContract {
    abstract class Presenter : CorePresenter<VipShowSettingsContractView>() {
        abstract fun bindNavController(navController: NavController)
        abstract fun goBack()
        /**
         * Both apply and preview take the whole settings state rather than single fields.
         */
        abstract fun applySettings(vipShowSettingsState: VipShowSettingsState)
        abstract fun previewSettings(vipShowSettingsState: VipShowSettingsState)
    }
}
