/*
 * Static row that inflates the empty-result layout; it binds no data and handles no clicks.
 */
package com.brinorel.threads.ui

import android.view.ViewGroup
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.modelcenter.R

class NoResultViewHolder(
        parentView: ViewGroup
) : BaseViewHolder(parentView, R.layout.component_thread_no_result_list_item)
