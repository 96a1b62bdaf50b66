/*
 * Declares what the surprise presenter may ask its view to do: show one surprise, or report that
 * one could not be shown.
 */
package com.brinorel.ui.view.surprise

import com.brinorel.common.view.BaseView
import com.brinorel.feature.videocall.model.VideoCallChatItemVM

interface VideoCallSurpriseContractView : BaseView {

    fun displaySurprise(surprise: VideoCallChatItemVM.Surprise)

    /** A surprise could not be shown. */
    fun onSurpriseError(error: com.brinorel.common.base.ErrorInfo)
}
