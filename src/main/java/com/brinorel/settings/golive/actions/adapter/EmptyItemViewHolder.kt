/*
 * Creates the holder for the empty-list row from its own layout and binds only the entry's text
 * into tvText.
 */
package com.brinorel.settings.golive.actions.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.golive.actions.mapping.Action

class EmptyItemViewHolder(
    parentView: ViewGroup,
) : BaseViewHolder(parentView, SettingsLayouts.component_action_requests_empty_item) {

    fun bind(viewModel: Action.EmptyAction) {
        itemView.findViewById<TextView>(SettingsIds.tvText).text = viewModel.text
    }
}
