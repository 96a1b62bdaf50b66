/*
 * Operations the threads screen exposes to its presenter: list display, loading and refresh
 * indicators, empty state and video call flags.
 */
package com.brinorel.feature.threads.root

import com.brinorel.common.mvp.LoadingView
import com.brinorel.model.threads.ThreadListItem

interface ThreadsView : LoadingView {

    fun hideRefreshIndicator()
    fun hideThreadsLoading()
    fun setEmptyStateVisible(visible: Boolean)
    fun setVideoCallAvailable(available: Boolean)
    fun setVideoCallFeatureEnabled(enabled: Boolean)
    /**
     * isSearching is true when the results come from a non-empty query.
     */
    fun showRecommendations(recommendations: List<ThreadListItem>, isSearching: Boolean)
    fun showThreads(threads: List<ThreadListItem>, isSearching: Boolean)
}
