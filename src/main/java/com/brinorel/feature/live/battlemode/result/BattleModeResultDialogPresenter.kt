/*
 * On create, forwards orientation events from the live-streaming connector to the view and starts
 * a countdown that shows 5 first, then lowers the shown value on each tick and closes the view
 * when the countdown completes. Both subscriptions go through addDisposable.
 */
package com.brinorel.feature.live.battlemode.result

import com.brinorel.audio.RxUtils
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class BattleModeResultDialogPresenter @Inject constructor(
    private var liveStreamingConnector: LiveStreamingConnector
) : BattleModeResultDialogContract.Presenter() {

    /**
     * Decremented before each display in onNext, so the view sees 5, then 4, 3 and so on as ticks
     * arrive.
     */
    private var countdown = 5

    private fun startCountdown() {
        view?.showCountdown(countdown)
        addDisposable(RxUtils.countdown(
            seconds = 5,
            period = 1,
            timeunit = TimeUnit.SECONDS,
            onNext = { countdown-- ; view?.showCountdown(countdown) },
            onComplete = { view?.close() }
        ))
    }
    override fun create() {
        addDisposable(liveStreamingConnector.observeEvents().subscribe { event ->
            if (event is LiveStreamingConnector.LiveStreamingEvent.OrientationEvents) {
                view?.onOrientationChanged(event.orientationChanged)
            }
        })
        startCountdown()
    }
}
