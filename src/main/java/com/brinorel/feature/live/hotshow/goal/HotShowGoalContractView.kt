/*
 * Lists the calls a hot-show goal widget receives: visibility, collected amount, goal amount and a
 * progress reset.
 */
package com.brinorel.feature.live.hotshow.goal

import com.brinorel.common.view.BaseView

interface HotShowGoalContractView : BaseView {

    fun setGoalVisible(visible: Boolean)
    fun setCollected(collected: Int)
    fun setGoal(goal: Int)
    fun resetProgress()
}
