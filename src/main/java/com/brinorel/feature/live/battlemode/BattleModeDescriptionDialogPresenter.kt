/*
 * On create, marks the battle tutorial as done and sends a broadcast stopped event with false. It
 * then forwards each orientation event from the connector to the view and ignores every other
 * event. The subscription is kept in the presenter's disposables.
 */
package com.brinorel.feature.live.battlemode

import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.session.UserPreferences

internal class BattleModeDescriptionDialogPresenter(
    private val liveStreamingConnector: LiveStreamingConnector,
    private val sharedPrefsHelper: UserPreferences
) : BattleModeDescriptionDialogContract.Presenter() {

    override fun create() {
        sharedPrefsHelper.setBattleFeatureTutorialDone(true)
        liveStreamingConnector.sendEvent(LiveStreamingConnector.LiveStreamingEvent.BroadcastEvents.BroadcastStopped(false))

        addDisposable(liveStreamingConnector.observeEvents().subscribe { event ->
            if (event is LiveStreamingConnector.LiveStreamingEvent.OrientationEvents) {
                getView()?.applyRotation(event.orientation)
            }
        })
    }
}
