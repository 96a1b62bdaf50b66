package com.brinorel.feature.threads.list.base

import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel

/**
 * ThreadListPresenter listens to user-interactions within the view holding the new threads list.
 */
interface ThreadListPresenter : PresenterCallbacks {

    /**
     * Called when the user clicked on an item of the new threads list.
     * @param viewModel the item that was clicked
     */
    fun onThreadItemClicked(viewModel: RecommendedViewModel)

    /**
     * Called when a user interacted with the [viewModel]
     * @param viewModel the viewModel that was interacted with
     */
    fun onThreadActionResult(viewModel: ThreadViewModel)
}
