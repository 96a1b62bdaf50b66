/*
 * Declares the single presenter operation the live status toggle view calls, typed to
 * LiveStatusToggleView.
 */
package com.brinorel.feature.live.statustoggle

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.model.live.response.LiveEventFuncDto

class LiveStatusToggleContract {

    abstract class Presenter: CorePresenter<LiveStatusToggleView>() {
        abstract fun updateStatus(status: LiveEventFuncDto.LiveStatus)
    }
}
