/*
 * Screen contract for a loading view that shows recommended and message lists, plus placeholder,
 * retry and finish actions.
 */
package com.brinorel.feature.threads.newmessage

import com.brinorel.common.mvp.LoadingView
import com.brinorel.model.threads.ThreadListItem

interface NewMessageView : LoadingView {

    fun showMessages(recommended: List<ThreadListItem>, messages: List<ThreadListItem>)

    fun clearList()

    fun finish()

    fun showPlaceholder()

    fun showRetry()

    fun hideRetry()
}
