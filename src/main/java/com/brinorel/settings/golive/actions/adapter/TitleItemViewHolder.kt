/*
 * Creates the holder for a section title row from its own layout and binds the entry's text into
 * tvTitle.
 */
package com.brinorel.settings.golive.actions.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.golive.actions.mapping.Action

class TitleItemViewHolder(
    parentView: ViewGroup,
) : BaseViewHolder(parentView, SettingsLayouts.component_action_requests_title_item) {

    fun bind(viewModel: Action.Title) {
        itemView.findViewById<TextView>(SettingsIds.tvTitle).text = viewModel.text
    }
}
