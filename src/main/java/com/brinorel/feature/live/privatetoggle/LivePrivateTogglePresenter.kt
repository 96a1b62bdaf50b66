package com.brinorel.feature.live.privatetoggle

import com.brinorel.core.domain.usecase.UseCaseHelper
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.feature.live.streaming.LiveStreamingConnector

/**
 * Shows the live status and the stream's orientation on the toggle, and keeps the private session
 * type the performer picked.
 */
class LivePrivateTogglePresenter(
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val liveStreamingConnector: LiveStreamingConnector
) : LivePrivateToggleContract.Presenter() {

    /** Whether the private session is exclusive (one member) rather than open. */
    var isExclusive = false
        private set

    override fun create() {
        addDisposable(UseCaseHelper.execute(liveStatusToggleUpdateUseCase, onSuccess = { getView()?.onLiveStatusChanged(it) }))
        addDisposable(liveStreamingConnector.connect().subscribe { event ->
            if (event is LiveStreamingConnector.LiveStreamingEvent.OrientationEvents) getView()?.applyRotation(event.event)
        })
    }

    override fun onPrivateTypeSelected(exclusive: Boolean) {
        isExclusive = exclusive
    }
}
