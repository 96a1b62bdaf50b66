/*
 * Declares the display commands the live side controls accept: entering or leaving live mode,
 * showing, enabling or labelling the hot show, VIP show, battle mode and private game controls,
 * and switching between invite and remove buttons.
 */
package com.brinorel.feature.live.sidecontrols

import com.brinorel.common.view.BaseView

interface LiveSideControlsContractView : BaseView {
    fun setLiveMode(liveMode: Boolean)
    fun setHotShowButtonText(text: String)
    fun setVipShowEnabled(enabled: Boolean)
    fun setHotShowVisible(visible: Boolean)
    fun setBattleModeVisible(visible: Boolean)
    fun setVipShowVisible(visible: Boolean)
    fun setBattleModeTutorialVisible(visible: Boolean)
    fun showVipShowStart()
    fun showInviteButton()
    fun showRemoveButton()
    fun hideInviteControls()
    fun setPrivateGameSelected(selected: Boolean)
    fun setPrivateGameVisible(visible: Boolean)
}
