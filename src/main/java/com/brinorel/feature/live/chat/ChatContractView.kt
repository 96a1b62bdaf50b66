package com.brinorel.feature.live.chat

import com.brinorel.common.view.BaseView

/**
 * The live chat list as its presenter drives it: it scrolls to the newest message, and tells
 * whether the current scroll was started by code.
 */
interface ChatContractView : BaseView {

    var onProgrammaticallyScrolled: Boolean

    fun scrollToLatest(programmatic: Boolean)
}
