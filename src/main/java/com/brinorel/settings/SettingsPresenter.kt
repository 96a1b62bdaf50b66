/*
 * When started, fetches the video call and messenger feature status and passes each result to the
 * view to enable or disable the matching entry.
 */
package com.brinorel.settings

import com.brinorel.core.domain.usecase.executeUseCase
import com.brinorel.videocall.base.BaseVideoCallToggleUseCase
import com.brinorel.videocall.base.BaseVideoCallUseCase

class SettingsPresenter(
    private val getVideoCallFeatureStatusUseCase: BaseVideoCallToggleUseCase,
    private val getMessengerFeatureStatusUseCase: BaseVideoCallUseCase
): SettingsContract.Presenter() {
    override fun start() {
        // Each subscription is kept with addDisposable; if no view is attached when a result
        // arrives, view? drops it.
        addDisposable(
            getVideoCallFeatureStatusUseCase.executeUseCase(onSuccess = {
                enabled -> view?.setVideoCallEnabled(enabled)
            })
        )

        addDisposable(
            getMessengerFeatureStatusUseCase.executeUseCase(onSuccess = {
                enabled -> view?.setMessengerEnabled(enabled)
            })
        )
    }
}
