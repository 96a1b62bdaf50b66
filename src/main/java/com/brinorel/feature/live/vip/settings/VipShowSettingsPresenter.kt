package com.brinorel.feature.live.vip.settings

import androidx.navigation.NavController
import com.brinorel.data.model.VipShowSettingsState
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents
import com.brinorel.feature.live.vip.mapper.VipShowSettingsMapper

/**
 * The VIP show's settings: applied, they go to the live screen as the request to start the show's
 * pre-show; a preview sends nothing.
 */
class VipShowSettingsPresenter(
    private val liveStreamingConnector: LiveStreamingConnector,
    private val vipShowSettingsMapper: VipShowSettingsMapper,
) : VipShowSettingsContract.Presenter() {

    private var navController: NavController? = null

    override fun bindNavController(navController: NavController) {
        this.navController = navController
    }

    override fun goBack() {
        navController?.navigateUp()
    }

    override fun applySettings(vipShowSettingsState: VipShowSettingsState) {
        liveStreamingConnector.send(VipEvents.VipShowRequestEvent(vipShowSettingsMapper.toVipSettingsDto(vipShowSettingsState)))
    }

    override fun previewSettings(vipShowSettingsState: VipShowSettingsState) = Unit
}
