/*
 * Receives member and guest counts for display from its presenter.
 */
package com.brinorel.feature.live.header

import com.brinorel.common.view.BaseView

interface LiveUserCountView : BaseView {
    fun setUserCounts(memberCount: Int, guestCount: Int)
}
