/*
 * Events that thread list rows send to their owner through a callback. The classes carry the item
 * or items concerned, while the two objects carry no data.
 */
package com.brinorel.threads.ui

import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel

sealed class ThreadListAction {

    class LongPressAction(val viewModel: ThreadViewModel) : ThreadListAction()

    class ClickAction(val viewModel: ThreadViewModel) : ThreadListAction()

    class RecommendedClickAction(val viewModel: RecommendedViewModel) : ThreadListAction()

    /**
     * Holds a ThreadListItem rather than a ThreadViewModel, so selection is not limited to regular
     * thread rows.
     */
    class SelectionAction(
            val viewModel: ThreadListItem,
            val selected: Boolean
    ) : ThreadListAction()

    class BatchAction(val items: List<ThreadListItem>) : ThreadListAction()

    object LoadMoreAction : ThreadListAction()

    object DismissAction : ThreadListAction()
}
