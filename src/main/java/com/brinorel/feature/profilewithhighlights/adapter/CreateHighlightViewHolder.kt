/*
 * Binds the list entry that starts creating a highlight. A tap reports the generic Other action
 * through the adapter callback, and the length hint is filled once, at construction, from the
 * remote video duration limits.
 */
package com.brinorel.feature.profilewithhighlights.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.brinorel.ViewIds
import com.brinorel.modelcenter.R
import com.brinorel.config.RemoteConfigManager
import com.brinorel.common.base.BaseViewHolder

class CreateHighlightViewHolder(
    parent: ViewGroup,
    callback: (action: HighlightsAdapter.Action) -> Unit,
    featureConfigHelper: RemoteConfigManager,
) : BaseViewHolder(parent, R.layout.item_create_highlight) {
    init {
        itemView.setOnClickListener {
            callback(HighlightsAdapter.Action.Other)
        }
        // If the validation object is null, both limits are passed as null and the formatted hint
        // shows them as "null".
        val highlightItemValidation = featureConfigHelper.getHighlightItemValidation()
        itemView.findViewById<TextView>(ViewIds.tvLengthInstruction).setText(
            itemView.context.getString(R.string.validation_legth_instruction_create_video_highlight, highlightItemValidation?.videoMinDuration, highlightItemValidation?.videoMaxDuration)
        )
    }
}
