/*
 * List-end row that reports LoadMoreAction through the callback when tapped.
 */
package com.brinorel.threads.ui

import android.view.ViewGroup
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.modelcenter.R

class LoadMoreViewHolder(
        parentView: ViewGroup,
        private val callback: (ThreadListAction) -> Unit
) : BaseViewHolder(parentView, R.layout.component_thread_load_more_item) {

    /**
     * The row has no click listener until this is called.
     */
    fun setupClickListener() {
        itemView.setOnClickListener { callback(ThreadListAction.LoadMoreAction) }
    }
}
