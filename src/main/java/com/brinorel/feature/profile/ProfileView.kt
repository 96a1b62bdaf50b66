package com.brinorel.feature.profile

import com.brinorel.common.view.BaseView
import com.brinorel.feature.profile.model.PerformerVM

/** The profile tab as its presenter drives it: the performer, the avatar's states, go live and its alerts. */
interface ProfileView : BaseView {

    fun showRefreshing()

    fun hideRefreshing()

    fun showPerformer(activePerformer: PerformerVM)

    fun showDisabledState()

    fun setAvatarAnimating(isAnimating: Boolean)

    fun updateGoLiveBackground(isAnimating: Boolean)

    fun setAvatarHighlighted(isHighlighted: Boolean)

    fun setAvatarEnabled(isEnabled: Boolean)

    fun setAddButtonVisible(isVisible: Boolean)

    fun showOngoingCallDialog()

    fun setRejectedBadgeVisible(isVisible: Boolean)

    fun showStudioLoginAlert()
}
