package com.brinorel.feature.live.privatetoggle

import com.brinorel.core.presenter.CorePresenter

class LivePrivateToggleContract {

    /** Presenter of the private session toggle; [onPrivateTypeSelected] gets the performer's pick. */
    abstract class Presenter : CorePresenter<PrivateToggleView>() {
        abstract fun onPrivateTypeSelected(exclusive: Boolean)
    }
}
