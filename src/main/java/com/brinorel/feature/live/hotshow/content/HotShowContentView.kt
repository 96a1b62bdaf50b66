/*
 * Declares what a hot-show content screen must offer: validation state for goal, length and
 * content with error text, camera and start-button toggles, a no-credits dialog, and nullable
 * goal, viewer-count and remaining-time updates.
 */
package com.brinorel.feature.live.hotshow.content

import com.brinorel.common.view.BaseView

interface HotShowContentView : BaseView {

    fun showHotShowStatus(hasInvalidGoal: Boolean, hasInvalidLength: Boolean, hasInvalidContent: Boolean, errorText: String)

    fun setCameraEnabled(isEnabled: Boolean)

    fun setStartButtonEnabled(isEnabled: Boolean)

    fun showNoCreditsDialog()

    fun setHotShowActive(visible: Boolean)

    /**
     * Show hotshow goal
     */
    fun showGoalInfo(totalGoal: Int?, collectedCredits: Int?, currency: String?)

    fun showViewerCount(count: Int?)

    /**
     * Show remaining time
     */
    fun showRemainingTime(remainingTime: Int?)

    fun onHotShowStopped()
}
