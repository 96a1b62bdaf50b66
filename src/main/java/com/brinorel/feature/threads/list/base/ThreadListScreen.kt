package com.brinorel.feature.threads.list.base

import com.brinorel.common.mvp.LoadingView
import com.brinorel.model.threads.ThreadViewModel

/**
 * ThreadListScreen is the view holding and showing the new threads list.
 */
interface ThreadListScreen : LoadingView {

    /**
     * Shows a snackbar
     * @param messageId message to be shown in the snackbar
     */
    fun showSnackbar(messageId: Int)

    /**
     * Shows a message that the member is blocked
     */
    fun showMemberBlocked()

    /**
     * Return to the root threads screen and refresh it
     */
    fun returnToRootAndRefresh()

    /**
     * Updated a single thread.
     */
    fun showThreadUpdated(thread: ThreadViewModel)

    /**
     * Add a thread to the list
     */
    fun showThreadAdded(thread: ThreadViewModel)

    fun startRefreshing() {}

    fun stopRefreshing() {}
}
