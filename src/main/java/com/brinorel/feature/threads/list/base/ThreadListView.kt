package com.brinorel.feature.threads.list.base

import com.brinorel.model.threads.ThreadListItem

/**
 * Represents the view that is holding and showing the NewThreadsList.
 */
interface ThreadListView : ThreadListPresenter {

    /**
     * Hide the loading screen
     */
    fun hideLoading()

    /**
     * Removes a thread at a given index
     * @param index the index of the thread to be removed
     */
    fun removeThreadAt(index: Int)

    /**
     * Set a new list of threads.
     * @param threads a list of threads.
     */
    fun setThreads(threads: List<ThreadListItem>)

    /**
     * Adds a new thread to the list
     * @param thread thread to be added
     */
    fun addThread(thread: ThreadListItem)
}
