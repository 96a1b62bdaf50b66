/*
 * Connects the live side-control buttons to the shared streaming event channel. create opens two
 * subscriptions, both registered through addDisposable: streaming events are mapped one-to-one
 * onto view updates, and live-status updates decide whether the VIP show control is enabled or
 * hidden. The VIP start and end events set vipActive, and the status stream sets liveStatus. Both
 * values feed later decisions. The request methods send single events back through the connector,
 * and requestVipShow uses the latest status to choose between cancelling and requesting.
 */
package com.brinorel.feature.live.sidecontrols

import com.brinorel.image.ResourceProvider
import com.brinorel.core.domain.usecase.execute
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.BroadcastEvents
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.GameEvents
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.HotShowEvents
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.StatusRequest
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents
import com.brinorel.feature.live.streaming.MuteAudio
import com.brinorel.feature.live.streaming.RetryConnection
import com.brinorel.feature.live.streaming.ShowChatPanel
import com.brinorel.feature.live.streaming.ShowRecordingSheet
import com.brinorel.feature.live.streaming.ShowSettingsMenu
import com.brinorel.feature.live.streaming.ShowShareSheet
import com.brinorel.feature.live.streaming.StopStreaming
import com.brinorel.modelcenter.R
import javax.inject.Inject

class LiveSideControlsPresenter @Inject constructor(
    private val liveStreamingConnector: LiveStreamingConnector,
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val resourceResolver: ResourceProvider
): LiveSideControlsContract.Presenter() {
    /**
     * Holds the latest status from the toggle-update use case. It is null until the first
     * emission, so requestVipShow sends a request before then.
     */
    private var liveStatus: LiveEventFuncDto.LiveStatus? = null

    /**
     * Set between VipShowStarted and VipShowEnded, and read only when the status is PRE_VIP_SHOW.
     */
    private var vipActive: Boolean = false

    /**
     * View calls go through view?., so events that arrive with no view attached are dropped.
     * Events not listed in the when are ignored, because it is used as a statement.
     */
    override fun create() {
        addDisposable(
            liveStreamingConnector.observe()
                .subscribe { liveEvent ->
                    when (liveEvent) {
                        ShowSettingsMenu -> view?.showRemoveButton()

                        is StopStreaming -> view?.setLiveMode(true)
                        is RetryConnection -> view?.setLiveMode(false)

                        ShowShareSheet -> view?.showInviteButton()
                        is GameEvents.StreamingStateEvent -> view?.setPrivateGameVisible(liveEvent.isBroadcasting)
                        MuteAudio -> view?.hideInviteControls()
                        is GameEvents.StreamingVisibilityEvent -> view?.setPrivateGameSelected(liveEvent.isSelected)
                        is BroadcastEvents.BroadcastStarted -> view?.setBattleModeVisible(liveEvent.gameName)
                        is BroadcastEvents.BroadcastStopped -> view?.setBattleModeTutorialVisible(liveEvent.cameFromEnd)
                        is HotShowEvents.GoalReached -> view?.setHotShowButtonText(resourceResolver.getString(R.string.live_floating_menu_hot_show))
                        is HotShowEvents.ModeChanged -> view?.setHotShowVisible(liveEvent.value)
                        is HotShowEvents.HotShowEndEvent -> view?.setHotShowButtonText(resourceResolver.getString(R.string.live_floating_menu_end_hot_show))
                        is VipEvents.VipShowStarted -> {
                            // The flag is recorded before the view call so a later PRE_VIP_SHOW
                            // status can enable the control.
                            vipActive = true
                            view?.showVipShowStart()
                        }
                        is VipEvents.VipPriceChanged -> view?.setVipShowVisible(liveEvent.isVisible)
                        is VipEvents.VipShowEnded -> {
                            // Ending the show only clears the flag, and the view changes on the
                            // next status update.
                            vipActive = false
                        }
                    }
                }
        )

        // The local liveStatus1 name avoids shadowing the field, which is assigned on each
        // emission before it is matched.
        addDisposable(
            liveStatusToggleUpdateUseCase.execute(onNext = { liveStatus1 ->
                this@LiveSideControlsPresenter.liveStatus = liveStatus1
                when (liveStatus1) {
                    // PRE_VIP_SHOW enables the control only while a started VIP show has not
                    // ended.
                    LiveEventFuncDto.LiveStatus.PRE_VIP_SHOW -> view?.setVipShowEnabled(vipActive)
                    // VIP_SHOW hides the control, and every other status enables it.
                    LiveEventFuncDto.LiveStatus.VIP_SHOW -> view?.setVipShowVisible(false)
                    else -> view?.setVipShowEnabled(true)
                }
            })
        )
    }

    /**
     * Each request method only forwards one event through the connector and changes no presenter
     * state.
     */
    override fun requestBroadcastToggle() {
        liveStreamingConnector.send(BroadcastEvents.BroadcastRequest)
    }

    override fun requestStatusRefresh() {
        liveStreamingConnector.send(StatusRequest)
    }

    override fun requestHotShowToggle() {
        liveStreamingConnector.send(HotShowEvents.HotShowSettingsRequest)
    }

    override fun requestStreamStart() {
        liveStreamingConnector.send(ShowRecordingSheet)
    }

    override fun requestTimerUpdate() {
        // The timer update always carries the TruthOrDare game descriptor.
        liveStreamingConnector.send(GameEvents.TimerUpdate(GameDescriptor.TruthOrDare))
    }

    override fun requestStreamStop() {
        liveStreamingConnector.send(ShowChatPanel)
    }

    override fun requestVipShow() {
        // Works as a toggle: PRE_VIP_SHOW or VIP_COUNTDOWN sends a cancel, and any other status,
        // including null and VIP_SHOW, sends a request.
        if (liveStatus == LiveEventFuncDto.LiveStatus.PRE_VIP_SHOW
            || liveStatus == LiveEventFuncDto.LiveStatus.VIP_COUNTDOWN
        ) {
            liveStreamingConnector.send(VipEvents.VipShowCancel)
        } else {
            liveStreamingConnector.send(VipEvents.VipShowRequest)
        }
    }
}
