/*
 * Declares the presenter API for the new-message screen and binds its base presenter to
 * NewMessageView. The view calls search and refresh for queries and one of the two selection
 * callbacks when an item is picked.
 */
package com.brinorel.feature.threads.newmessage

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel

abstract class NewMessageContract {
    abstract class Presenter : CorePresenter<NewMessageView>() {
        abstract fun search(query: String)
        abstract fun refresh()
        abstract fun onThreadResult(viewModel: ThreadViewModel)
        abstract fun onContactSelected(viewModel: RecommendedViewModel)
    }
}
