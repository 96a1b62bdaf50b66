/*
 * Keeps the hot show settings state for the content screen and validates it before a start
 * request. On create it announces the content screen, reads the current state synchronously, then
 * follows later state emissions and start results from the live streaming connector. Description
 * edits from the view are written into the state, persisted and re-emitted, and submit passes goal
 * and content to the start use case only when validation succeeds. A successful start result
 * publishes the settings and resets the stored state to defaults.
 */
package com.brinorel.feature.live.hotshow.content

import com.brinorel.image.ResourceProvider
import com.brinorel.data.model.HotShowSettingsState
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.feature.live.hotshow.HotShowConnector
import com.brinorel.feature.live.hotshow.model.HotShowSettingsBo
import com.brinorel.feature.live.hotshow.model.HotShowSettingsScreen
import com.brinorel.feature.live.hotshow.usecase.StartHotShowUseCase
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.modelcenter.R
import com.brinorel.session.UserPreferences

class HotShowContentPresenter(
    private val hotShowConnector: HotShowConnector,
    private val liveStreamingConnector: LiveStreamingConnector,
    private val sendStartHotShowUseCase: StartHotShowUseCase,
    private val resourceResolver: ResourceProvider,
    private val sharedPreferencesHelper: UserPreferences
) : HotShowContentContract.Presenter() {
    /**
     * Assigned in create, so updateContent and submit must not run before it.
     */
    private lateinit var hotShowState: HotShowSettingsState

    override fun create() {
        hotShowConnector.screenSubject.onNext(HotShowSettingsScreen.CONTENT_SCREEN)
        // blockingFirst waits on the calling thread until the subject emits, so the state is set
        // before the view is filled.
        hotShowState = hotShowConnector.stateSubject.blockingFirst()
        view?.showGoalInfo(hotShowState.goal, hotShowState.length, hotShowState.contnet)

        addDisposable(
            hotShowConnector.stateSubject.subscribe {
                hotShowState = it
                view?.showRemainingTime(it.goal)
                view?.showViewerCount(it.length)
                view?.onHotShowStopped()
                if (it.goal != null) view?.setCameraEnabled(true)
                if (it.length != null) view?.setHotShowActive(true)
                validateInput(showErrorMessage = false)
            }
        )

        addDisposable(
            liveStreamingConnector.events.subscribe {
                when (it) {
                    is LiveStreamingConnector.LiveStreamingEvent.HotShowEvents.HotShowResult -> if (it.success) {
                        liveStreamingConnector.send(LiveStreamingConnector.LiveStreamingEvent.HotShowEvents
                            .HotShowSettingsChanged(hotShowState))
                        // Stored settings are reset only after a successful start.
                        sharedPreferencesHelper.setHotShowSettingsState(HotShowSettingsState())
                    } else {
                        handleStartResult(it.reason)
                    }
                }
            }
        )
    }


    fun updateContent(content: String) {
        hotShowState.contnet = content
        sharedPreferencesHelper.setHotShowSettingsState(hotShowState)
        hotShowConnector.stateSubject.onNext(hotShowState)
        view?.onHotShowStopped()
    }

    /**
     * Content is valid when its length is 10 to 50 inclusive, so 9 or 51 characters fail and null
     * content fails; goal and length only need to be non-null.
     */
    private fun validateInput(showErrorMessage: Boolean): Boolean {
        val hasValidGoal = hotShowState.goal != null
        val hasValidLength = hotShowState.length != null
        val hasValidContent = (hotShowState.contnet?.length in (10..
                50))

        view?.setStartButtonEnabled(hasValidContent && hasValidGoal && hasValidLength)
        if (hasValidGoal && hasValidContent && hasValidLength) return true

        if (showErrorMessage) view?.showHotShowStatus(
            hasInvalidGoal = !hasValidGoal,
            hasInvalidLength = !hasValidLength,
            hasInvalidContent = !hasValidContent,
            errorText = resourceResolver.getString(R.string.live_hot_show_settings_validation_error_title)
        )

        return false
    }

    /**
     * Only SHOW_CONTENT_SPAM marks the content field with the spam message; every other reason,
     * including null, opens the no-credits dialog.
     */
    private fun handleStartResult(reason: LiveEventFuncDto.StartHotShowResultDto.Reason?) {
        when (reason) {
            LiveEventFuncDto.StartHotShowResultDto.Reason.SHOW_CONTENT_SPAM -> {
                view?.showHotShowStatus(false, false, true,
                    resourceResolver.getString(R.string.live_hot_show_spam_error))
            }

            LiveEventFuncDto.StartHotShowResultDto.Reason.MISSING_DATA
                , LiveEventFuncDto.StartHotShowResultDto.Reason.CONTENT_CHECK_TIMEOUT
                , LiveEventFuncDto.StartHotShowResultDto.Reason.STARTED
                , null -> view?.showNoCreditsDialog()

            else -> view?.showNoCreditsDialog()
        }
    }

    /**
     * The NullPointerException branches cannot be reached after validateInput returns true, since
     * it has already checked goal and content for null.
     */
    fun submit() {
        // Passing true shows the error line here, unlike the silent check run on each state
        // update.
        if (validateInput(true)) {
            sendStartHotShowUseCase.setParams(
                HotShowSettingsBo(
                    goal = hotShowState.goal ?: throw NullPointerException(),
                    content = hotShowState.contnet ?: throw NullPointerException()
                )
            )
            addDisposable(sendStartHotShowUseCase.execute())
        }
    }
}
