/*
 * Runs the recommended-threads list screen on top of the base thread-list fragment. Loading state
 * drives the swipe-refresh spinner. After the base view setup, it fills in the empty-state texts
 * for this page. Adapter clicks on plain threads and on recommended threads go to the base
 * dispatch helpers.
 */
package com.brinorel.feature.threads.list.recommended

import android.os.Bundle
import android.view.View
import com.brinorel.App
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.threads.ui.ThreadListAction as ThreadsAdapterAction
import com.brinorel.feature.threads.list.base.BaseThreadListFragment
import com.brinorel.feature.threads.list.base.ThreadListPresenter
import com.brinorel.feature.threads.list.base.ThreadListScreen
import com.brinorel.modelcenter.R
import kotlinx.android.synthetic.main.fragment_thread_list.*

class RecommendedFragment : BaseThreadListFragment<ThreadListPresenter>(), ThreadListScreen {

    // Loading is shown only through the swipe-refresh indicator, not through a separate progress
    // view.
    override fun hideLoading() {
        rlRefresh.isRefreshing = false
    }

    override fun showLoading() {
        rlRefresh.isRefreshing = true
    }

    override fun injectDependencies() {
        App.appComponentProvider.component().inject(this)
    }

    // Runs after super so the base setup has finished. It then replaces the empty-state title and
    // description with the recommended-page strings.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvEmptyTitle.text = getString(R.string.recommended_page_empty_title)
        tvEmptyDescription.text = getString(R.string.recommended_page_empty_description)
    }

    // Does nothing, so an added thread never changes this list.
    override fun showThreadAdded(updatedThread: ThreadViewModel) {
    }

    // Does nothing, so an updated thread never changes this list.
    override fun showThreadUpdated(unsentThread: ThreadViewModel) {
    }

    override fun doOnAction(action: ThreadsAdapterAction) {
        // Only the two click kinds are handled. Any other adapter action, such as load-more, is
        // ignored.
        when (action) {
            is ThreadsAdapterAction.ClickAction -> dispatchThreadViewModel(action.viewModel)
            is ThreadsAdapterAction.RecommendedClickAction -> dispatchRecommendedThread(action.viewModel)
            else -> {}
        }
    }
}
