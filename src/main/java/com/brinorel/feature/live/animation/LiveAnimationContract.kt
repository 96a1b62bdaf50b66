package com.brinorel.feature.live.animation

import com.brinorel.core.presenter.CorePresenter

interface LiveAnimationContract {
    /**
     * Binds the presenter base to LiveAnimationView so presenters expose only this view type.
     */
    abstract class Presenter : CorePresenter<LiveAnimationView>()
}
