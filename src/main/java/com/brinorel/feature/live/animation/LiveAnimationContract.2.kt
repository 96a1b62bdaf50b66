package com.brinorel.feature.live.animation

import com.brinorel.common.view.BaseView
import com.brinorel.feature.live.animation.content.AnimationContent

/**
 * Contract the presenter uses to drive the animation overlay.
 */
interface LiveAnimationContract : BaseView {
    fun render(animationVM: AnimationContent)

    fun show()

    fun hide()
}
