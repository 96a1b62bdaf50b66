/*
 * Lists the display operations the VIP goal presenter drives: showing or hiding the seek thumb,
 * resetting progress, rotation, dismissing the notice and showing the credit figures.
 */
package com.brinorel.feature.live.vip.goal

import com.brinorel.common.view.BaseView
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged

interface LiveVipGoalContractView : BaseView {
    fun showSeekThumb()
    fun hideSeekThumb()
    fun resetProgress()
    fun showRotation(rotation: OrientationChanged)

    fun dismissGoalNotice()
    fun setCollectedCredits(credits: Int)
    fun setGoalCredits(credits: Int)
    /**
     * The presenter passes twice the minimum it received here, not the raw event value.
     */
    fun setMinimumCredits(credits: Int)
}
