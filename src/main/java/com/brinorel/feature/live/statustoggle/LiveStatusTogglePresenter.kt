/*
 * Connects the live status toggle view to the domain layer in both directions. On create, it
 * subscribes to the status update use case and to the streaming connector. It pushes each status,
 * orientation change and stream start or stop to the attached view, if one exists. updateStatus
 * sends a status the user picked through the manual use case and only logs the outcome. The
 * displayed status changes through the update subscription, not in that method.
 */
package com.brinorel.feature.live.statustoggle

import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseHelper
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.domain.live.usecase.LiveStatusToggleManualUseCase
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import javax.inject.Inject

class LiveStatusTogglePresenter@Inject constructor(
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val liveStatusToggleManualUseCase: LiveStatusToggleManualUseCase,
    private val liveStreamingConnector: LiveStreamingConnector
): LiveStatusToggleContract.Presenter() {

    //region presenter lifecycle management
    override fun create() {
        // Errors and failures are logged the same way and leave the view unchanged, so it keeps
        // its last shown status.
        val obs1 = UseCaseHelper.execute(
            liveStatusToggleUpdateUseCase,
            onSuccess = {
                getView()?.showStatus(it)
            },
            onError = {
                AppLogger.logger.error("LiveStatusTogglePresenter", RuntimeException("LiveStatusToggleUpdateUseCase - onError"))
            },
            onFailure = {
                AppLogger.logger.error("LiveStatusTogglePresenter", RuntimeException("LiveStatusToggleUpdateUseCase - onError"))
            }
        )
        addDisposable(obs1)

        // A stopped stream disables the chat toggle and a started one enables it. Calls are
        // skipped while no view is attached.
        val obs2 = liveStreamingConnector.connect().subscribe { event ->
            when (event) {
                is LiveStreamingConnector.LiveStreamingEvent.OrientationEvents -> getView()?.showRotation(event.event)
                is LiveStreamingConnector.LiveStreamingEvent.StreamStoppedEvent -> getView()?.setChatEnabled(false)
                is LiveStreamingConnector.LiveStreamingEvent.StreamStartedEvent -> getView()?.setChatEnabled(true)
            }
        }
        addDisposable(obs2)
    }
    //endregion

    override fun updateStatus(status: LiveEventFuncDto.LiveStatus) {
        // Parameters are set before execution so that this run sends the chosen status.
        liveStatusToggleManualUseCase.setParams(status)
        UseCaseExecutor.execute(
            liveStatusToggleManualUseCase,
            onSuccess = {
                AppLogger.logger.info("liveStatusToggleManualUseCase - onComplete")
            },
            onError = {
                AppLogger.logger.error("LiveStatusTogglePresenter", RuntimeException("liveStatusToggleManualUseCase - onError"))
            })
    }
}
