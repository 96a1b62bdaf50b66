/*
 * Defines what a live animation view must do (render content, show, hide) and the presenter base
 * type bound to LiveAnimationView.
 */
package com.brinorel.feature.live.animation

import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.live.animation.content.AnimationContent

interface LiveAnimationContract : BaseView {
    fun render(animationVM: AnimationContent)

    fun show()

    fun hide()

    abstract class Presenter : CorePresenter<LiveAnimationView>()
}
