/*
 * Declares what a live header view offers its presenter: status and name display, viewer counts,
 * show text, visibility, and control of the chronometer and countdown.
 */
package com.brinorel.feature.live.header

import com.brinorel.common.view.BaseView
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus

interface LiveHeaderViewContract : BaseView {

    fun setStatus(status: LiveStatus)

    fun setUserCounts(memberCount: Int, guestCount: Int)

    fun setMember(userNick: String)

    fun setShowContent(content: String)

    fun setContentHidden(hidden: Boolean)

    fun showLiveDuration(minutes: Int)

    fun startLiveDuration()

    fun showRemainingTime(remainingMinutes: Int, doOnFinish: () -> Unit)

    fun cancelTimer()
}
