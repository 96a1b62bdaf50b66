/*
 * Fills one recipient row from a RecipientItem with an avatar, name, message preview, an optional
 * tinted info icon and a selection checkbox. Each bind sets every view, including hiding the icon,
 * because holders are reused for different items. The checkbox reports user taps back through the
 * adapter's callback as Select or Deselect actions that carry the bound item.
 */
package com.brinorel.feature.massmessage.recipientlist.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brinorel.ViewIds
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.feature.massmessage.recipientlist.model.RecipientItem
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.AvatarLoader
import com.brinorel.ui.helpers.ViewUtils

class RecipientViewHolder(
    parentView: ViewGroup,
    private val callback: ((RecipientListAdapter.RecipientListAction) -> Unit)
) : BaseViewHolder(parentView, R.layout.component_recipient_list_item) {
    fun bind(viewModel: RecipientItem) {
        itemView.findViewById<ImageView>(ViewIds.ivUserImage).apply {
            AvatarLoader.loadImage(this, false, viewModel.getDisplayName() ?: "", null)
        }
        itemView.findViewById<TextView>(ViewIds.tvUserName).apply {
            text = viewModel.getDisplayName()
            setTextColor(ContextCompat.getColor(itemView.context, R.color.okinawa_black))
        }

        // Only an unread value of exactly true gives the accent colour; false or null gives grey.
        // The same colour tints the info icon and the preview text.
        val color =
            if (viewModel.getUnread() == true) {
                ContextCompat.getColor(this.itemView.context, R.color.colorAccent)
            } else {
                ContextCompat.getColor(this.itemView.context, R.color.text_color_grey)
            }

        itemView.findViewById<TextView>(ViewIds.tvLastMessage).apply {
            text = viewModel.getPreview()
        }

        viewModel.getIconRes()?.let { drawable ->
            itemView.findViewById<ImageView>(ViewIds.ivRecipientInfoIcon).apply {
                ViewUtils.show(this)
                // The drawable is mutated before tinting so other users of the same resource keep
                // their own colour.
                setImageDrawable(ContextCompat.getDrawable(itemView.context, drawable)?.mutate()?.apply {
                    setTint(color)
                })
            }
        } ?: run {
            // Hidden explicitly so a reused row does not keep the icon of a previous item.
            itemView.findViewById<ImageView>(ViewIds.ivRecipientInfoIcon).apply {
                ViewUtils.hide(this)
            }
        }

        itemView.findViewById<TextView>(ViewIds.tvLastMessage).apply {
            setTextColor(color)
        }

        itemView.findViewById<CheckBox>(ViewIds.cbRecipient).apply {
            ViewUtils.setSize(
                this,
                R.dimen.size_28pt,
            )
            isChecked = viewModel.isSelected
            // isChecked is set above before this listener is replaced, so the previous bind's
            // listener can still fire. The isPressed check lets only a user tap through and
            // filters out such programmatic changes. The new listener captures this bind's item.
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    if (isChecked) {
                        callback(RecipientListAdapter.RecipientListAction.SelectAction(viewModel))
                    } else {
                        callback(RecipientListAdapter.RecipientListAction.DeselectAction(viewModel))
                    }
                }
            }
        }
    }
}
