/*
 * Drives the live-stream header view from three reactive sources: status toggles, streaming
 * connector events and user counts. Each source is subscribed in create() and registered with
 * addDisposable. The last status is kept in liveStatus and gates several branches, so it decides
 * which counts, member names and sounds reach the view. vipCount caches the latest count from
 * connector events until a VIP_SHOW status displays it. startLive and stopLive only send commands
 * back through the connector.
 */
package com.brinorel.feature.live.header

import com.brinorel.core.domain.usecase.executeUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.domain.live.usecase.LiveStatusUseCase
import com.brinorel.feature.live.header.e.UserCountUseCase
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.ContentHidden
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.ContentVisible
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.GoalEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.MessageEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents
import com.brinorel.feature.live.vip.usecase.ShowMemberListUseCase
import com.brinorel.modelcenter.R
import com.brinorel.ui2.playSound

class LiveHeaderPresenter(
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val liveStreamingConnector: LiveStreamingConnector,
    private val getWatcherListUseCase: LiveStatusUseCase,
    private val getUserCountUseCase: UserCountUseCase,
    private val getShowMemberListUseCase: ShowMemberListUseCase
): LiveHeaderContract.Presenter() {
    /**
     * Last status received. It is null before the first toggle, and in that case both
     * private-transition checks return false.
     */
    var liveStatus: LiveStatus? = null
    private var vipCount = 0

    /**
     * True when either the old or the new status lies outside FREE and MEMBER, unless the new
     * status is one of the three VIP stages. FREE to PRIVATE gives true and FREE to MEMBER gives
     * false. A first update of FREE also gives true, because a null liveStatus is neither FREE nor
     * MEMBER.
     */
    private fun isVipTransition(status: LiveStatus): Boolean {
        return ((liveStatus != LiveStatus.FREE && liveStatus != LiveStatus.MEMBER) ||
                (status != LiveStatus.FREE && status != LiveStatus.MEMBER)) &&
                status != LiveStatus.PRE_VIP_SHOW &&
                status != LiveStatus.VIP_COUNTDOWN &&
                status != LiveStatus.VIP_SHOW
    }

    /**
     * A move from PRIVATE to ADMIN, or back, counts as both an end and a start, so both sounds
     * play for it.
     */
    private fun isPrivateEndTransition(status: LiveStatus): Boolean {
        return liveStatus != null &&
                status != liveStatus &&
                (liveStatus == LiveStatus.PRIVATE || liveStatus == LiveStatus.ADMIN)
    }

    private fun isPrivateStartTransition(status: LiveStatus): Boolean {
        return liveStatus != null &&
                status != liveStatus &&
                (status == LiveStatus.PRIVATE || status == LiveStatus.ADMIN)
    }

    /**
     * Reads only the first watcher. An empty list returns before execute() is called again.
     */
    private fun fetchWatcherList() {
        addDisposable(
            getWatcherListUseCase.executeUseCase(onSuccess = {
                val member = it.users.getOrNull(0) ?: return@executeUseCase
                view?.setMember(member.userDto.userNick)
                getWatcherListUseCase.execute()
            })
        )
    }

    /**
     * The three checks compare against the old liveStatus, so they must run before it is
     * overwritten. After the assignment, status != liveStatus would always be false. On VIP_SHOW
     * the cached vipCount is shown, which is 0 if no VipCountUpdate has arrived yet.
     */
    private fun observeLiveStatus() {
        addDisposable(
            liveStatusToggleUpdateUseCase.executeUseCase(onSuccess = {
                if (isVipTransition(it)) {
                    view?.startLiveDuration()
                }

                if (isPrivateStartTransition(it)) {
                    view?.context?.let { context -> context.playSound(R.raw.private_start) }
                }

                if (isPrivateEndTransition(it)) {
                    view?.context?.let { context -> context.playSound(R.raw.private_end) }
                }

                view?.setStatus(it)
                liveStatus = it
                if (it == LiveStatus.PRIVATE || it == LiveStatus.ADMIN) fetchWatcherList()
                if (it == LiveStatus.VIP_SHOW) view?.showLiveDuration(vipCount)
            })
        )
    }

    private fun observeStreamingEvents() {
        addDisposable(
            liveStreamingConnector.events().subscribe {
                when (it) {
                    is MessageEvent -> {
                        // Only PRIVATE takes the member name from messages. In ADMIN the name
                        // comes only from fetchWatcherList.
                        if (liveStatus == LiveStatus.PRIVATE) {
                            view?.setMember(it.member)
                        }
                    }

                    is VipEvents.VipTimeUpdate -> view?.showLiveDuration(it.seconds)
                    is VipEvents.VipCountUpdate -> vipCount = it.count
                    is ContentHidden -> view?.setContentHidden(true)
                    is ContentVisible -> view?.setContentHidden(false)
                    is VipEvents.VipShowEnd -> {
                        // Stops the timer, then fires the member list use case without a result
                        // handler.
                        view?.cancelTimer()
                        getShowMemberListUseCase.execute()
                    }
                    is VipEvents.VipShowCancel -> {
                        // The member list size becomes the member count and guests are shown as 0.
                        // A new subscription is added for every cancel event.
                        addDisposable(
                            getShowMemberListUseCase.executeUseCase(onSuccess = {
                            view?.setUserCounts(it.size, 0)
                        }))
                    }
                    is GoalEvent.GoalContentUpdate -> view?.setShowContent(it.content)
                    is GoalEvent.GoalCountdown -> view?.showRemainingTime(
                        it.remaining,
                        {liveStreamingConnector.send(GoalEvent.GoalDismiss)}
                    )
                    is GoalEvent.GoalReached -> view?.cancelTimer()
                }
            }
        )
    }

    /**
     * Count updates are dropped while the status is VIP_SHOW, leaving the view's last counts in
     * place.
     */
    private fun observeUserCount() {
        addDisposable(
            getUserCountUseCase.executeUseCase(onSuccess = {
                if (liveStatus == LiveStatus.VIP_SHOW) return@executeUseCase
                view?.setUserCounts(
                    it.memberCount,
                    it.guestCount
                )
            })
        )
    }

    /**
     * Each observer registers its subscription through addDisposable. liveStatus stays null until
     * the status stream first emits.
     */
    override fun create() {
        observeLiveStatus()
        observeStreamingEvents()
        observeUserCount()
    }

    /**
     * Only sends a command through the connector. The presenter changes no state of its own here.
     */
    override fun startLive() {
        liveStreamingConnector.send(LiveStreamingEvent.StartStreaming)
    }

    override fun stopLive() {
        liveStreamingConnector.send(LiveStreamingEvent.StopStreaming)
    }
}
