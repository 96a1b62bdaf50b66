/*
 * Declares the chat presenter's inputs: pausing and resuming auto scroll, and a tap outside the
 * messages.
 */
package com.brinorel.feature.live.chat

import com.brinorel.core.presenter.CorePresenter

abstract class ChatContract {
    abstract class Presenter : CorePresenter<ChatContractView>() {
        abstract fun pauseAutoScroll()
        abstract fun resumeAutoScroll()
        abstract fun onTouchOutside()
    }
}
