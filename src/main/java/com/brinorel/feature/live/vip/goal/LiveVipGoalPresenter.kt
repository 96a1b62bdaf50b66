/*
 * Turns live-streaming connector events into VIP goal view updates and decides when the VIP show
 * starts. create subscribes once and keeps the subscription among the presenter's disposables.
 * minimumCredits and goalReached are shared between the minimum and collected-credit handlers, so
 * the threshold only applies once a minimum has arrived. When the threshold is crossed,
 * VipShowStarted is posted to the connector. A received VipShowStarted hides the thumb, and
 * VipShowEnded clears goalReached.
 */
package com.brinorel.feature.live.vip.goal

import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OrientationEvents
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents

class LiveVipGoalPresenter(private val liveStreamingConnector: LiveStreamingConnector) : LiveVipGoalContract.Presenter() {

    /**
     * Holds twice the last received minimum and stays 0 until a MinimumCreditsChanged arrives.
     */
    private var minimumCredits: Int = 0
    /**
     * Set when the threshold is crossed and cleared only by VipShowEnded, so the start is posted
     * at most once between show ends.
     */
    private var goalReached: Boolean = false

    override fun create() {
        addDisposable(
            liveStreamingConnector.events()
                .subscribe { event ->
                    when (event) {
                        is VipEvents.MinimumCreditsChanged ->
                            applyMinimumCredits(credits = event.credits)
                        is VipEvents.GoalCreditsChanged -> view?.setGoalCredits(credits = event.credits)
                        is VipEvents.CollectedCreditsChanged -> onCollectedCreditsChanged(credits = event.credits)
                        is VipEvents.GoalNoticeDismissed -> view?.dismissGoalNotice()
                        is VipEvents.ProgressReset -> view?.resetProgress()
                        is OrientationEvents -> view?.showRotation(rotation = event.change)
                        is VipEvents.VipShowStarted -> view?.hideSeekThumb()
                        is VipEvents.VipShowEnded -> goalReached = false
                    }
                }
        )
    }

    private fun applyMinimumCredits(credits: Int) {
        // Example: an event carrying 50 sets both the threshold and the seek-bar progress to 100.
        minimumCredits = credits * 2
        view?.setMinimumCredits(credits = minimumCredits)
        // The thumb is shown again only while no show has started.
        if (!goalReached) view?.showSeekThumb()
    }

    private fun onCollectedCreditsChanged(credits: Int) {
        // While minimumCredits is still 0, any positive count crosses the threshold, and the
        // credits != 0 check stops a zero count from starting the show. Example: with a threshold
        // of 100, credits of 120 post the start once.
        if (credits >= minimumCredits && credits != 0 && !goalReached) {
            liveStreamingConnector.post(VipEvents.VipShowStarted)
            goalReached = true
        }
        // Collected credits are forwarded whether or not the threshold was crossed.
        view?.setCollectedCredits(credits)
    }
}
