/*
 * Forwards hot-show events from the live streaming connector to the goal view. create subscribes
 * to the connector's event stream and registers the subscription through addDisposable. Each
 * recognized event type calls exactly one view method with the event's value, and a reached goal
 * resets the displayed progress.
 */
package com.brinorel.feature.live.hotshow.goal

import com.brinorel.feature.live.streaming.LiveStreamingConnector

class HotShowGoalPresenter(private val liveStreamingConnector: LiveStreamingConnector) : HotShowGoalContract.Presenter() {

    override fun create() {
        addDisposable(
            liveStreamingConnector.events()
                .subscribe {
                    // The when has no else branch, so any other event type is ignored; view is
                    // nullable, so updates arriving while no view is attached are dropped.
                    when (val event = it) {
                        is LiveStreamingConnector.LiveStreamingEvent.HotShowEvents.HotShowStateChanged -> {
                            view?.setGoalVisible(event.value)
                        }
                        is LiveStreamingConnector.LiveStreamingEvent.HotShowEvents.CreditsChanged -> {
                            view?.setCollected(event.value)
                        }
                        is LiveStreamingConnector.LiveStreamingEvent.HotShowEvents.GoalChanged -> {
                            view?.setGoal(event.value)
                        }
                        is LiveStreamingConnector.LiveStreamingEvent.GoalEvent.GoalReached -> {
                            view?.resetProgress()
                        }
                    }
                })
    }
}
