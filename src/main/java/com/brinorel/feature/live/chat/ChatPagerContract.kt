/*
 * Declares a pager presenter that is told which tab was selected, as a source string.
 */
package com.brinorel.feature.live.chat

import com.brinorel.core.presenter.CorePresenter

abstract class ChatPagerContract {
    abstract class Presenter : CorePresenter<ChatPagerContractView>() {
        abstract fun onTabSelected(source: String)
    }
}
