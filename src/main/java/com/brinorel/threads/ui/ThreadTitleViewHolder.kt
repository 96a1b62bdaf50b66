/*
 * Inflates the thread title item layout into the parent and, when bound, looks up the header
 * item's string resource through the view's context to set the title text.
 */
package com.brinorel.threads.ui

import android.view.ViewGroup
import android.widget.TextView
import com.brinorel.ViewIds
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.modelcenter.R
import com.brinorel.model.threads.HeaderItem

class ThreadTitleViewHolder(parentView: ViewGroup) : BaseViewHolder(parentView, R.layout.component_thread_title_item) {

    fun bindTitle(viewModel: HeaderItem) {
        containerView.findViewById<TextView>(ViewIds.tvTitle).apply {
            text = containerView.context.getString(viewModel.titleRes)
        }
    }
}
