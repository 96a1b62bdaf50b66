package com.brinorel.feature.live.sidecontrols

import com.brinorel.core.presenter.CorePresenter

class LiveSideControlsContract {

    /**
     * The live screen's side buttons. Each tap is a request the presenter passes on to the live
     * screen: battle mode toggles the broadcast, the private game asks for its timer, invite and
     * remove start and stop the invitation, rotating the camera asks for the status again.
     */
    abstract class Presenter : CorePresenter<LiveSideControlsContractView>() {
        abstract fun requestBroadcastToggle()
        abstract fun requestStatusRefresh()
        abstract fun requestHotShowToggle()
        abstract fun requestStreamStart()
        abstract fun requestTimerUpdate()
        abstract fun requestStreamStop()
        abstract fun requestVipShow()

        fun onBattleModeClick() = requestBroadcastToggle()
        fun onHotShowClick() = requestHotShowToggle()
        fun onVipShowClick() = requestVipShow()
        fun onPrivateGameClick() = requestTimerUpdate()
        fun onInviteClick() = requestStreamStart()
        fun onRemoveClick() = requestStreamStop()
        fun onRotateCameraClick() = requestStatusRefresh()
    }
}
