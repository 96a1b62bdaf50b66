/*
 * Renders one highlight in the list and reports a tap as an OpenHighlight action carrying the most
 * recently bound item. Each bind sets the title, description, price label, tag, privacy ribbon,
 * upload status and thumbnail from the item, then stores the item as currentItem. On the next
 * bind, that stored item drives two comparisons: whether the thumbnail URL changed, and whether
 * the upload status has just moved from uploading to success.
 */
package com.brinorel.feature.profilewithhighlights.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.brinorel.ViewIds
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.view.UploadStatusView
import com.brinorel.image.loadUrl
import com.brinorel.common.base.BaseViewHolder
import org.openapitools.client.models.StoryPrivacyEnumDTO

class HighlightItemViewHolder(
    parent: ViewGroup,
    callback: (action: HighlightsAdapter.Action) -> Unit,
) : BaseViewHolder(parent, R.layout.item_highlight) {

    /**
     * Holds the last bound item and is null until the first bind, so a tap before any bind does
     * nothing.
     */
    private var currentItem: HighlightState.StoryItemState? = null

    /**
     * Captured from the freshly inflated layout before any bind changes it, so a later item
     * without a tag colour can return to it.
     */
    private val defaultTagTextColors = itemView.findViewById<TextView>(ViewIds.tvTag).textColors

    init {
        itemView.setOnClickListener {
            currentItem?.let { item ->
                callback(HighlightsAdapter.Action.OpenHighlight(item))
            }
        }
    }

    /**
     * The holder is reused, so every view whose content depends on the item is set on each bind;
     * the price view is hidden when there is no preview and the item is not subscriber-only.
     */
    fun bind(item: HighlightState.StoryItemState) {
        // EXCLUSIVE items get the premium ribbon, and SUBSCRIPTION_ONLY items get the subscriber
        // ribbon plus a fixed price label. Every other privacy value gets neither.
        val isPremiumHighlight = item.privacy == StoryPrivacyEnumDTO.EXCLUSIVE
        val isSubscriberOnlyHighlight = item.privacy == StoryPrivacyEnumDTO.SUBSCRIPTION_ONLY

        itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvTitle).setText(item.title)

        itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvDescription).setText(item.description)

        item.preview?.let { itemPreview ->
            ViewUtils.show(itemView.findViewById<TextView>(ViewIds.tvPrice))
            itemView.findViewById<TextView>(ViewIds.tvPrice)
                .setText(
                    if (itemPreview.price <= 0f) {
                        itemView.context.getString(R.string.message_credit_free)
                    } else {
                        itemPreview.formatWithIconView(itemView.findViewById<TextView>(ViewIds.tvPrice))
                    }
                )
        }
        // Runs after the preview branch, so the subscriber-only label replaces any price text set
        // above.
        if (isSubscriberOnlyHighlight) {
            itemView.findViewById<TextView>(ViewIds.tvPrice).setText(R.string.highlight_item_subscriber_only)
        }
        if (item.preview == null && !isSubscriberOnlyHighlight) {
            ViewUtils.setVisible(itemView.findViewById<TextView>(ViewIds.tvPrice), false)
        }

        // A null tags object or null text clears the tag view instead of leaving text from a
        // previously bound item.
        val tagText = item.tags?.text.orEmpty()
        itemView.findViewById<TextView>(ViewIds.tvTag).setText(tagText)

        ViewUtils.setVisible(itemView.findViewById<ImageView>(ViewIds.ivPrivacyRibbon), isPremiumHighlight || isSubscriberOnlyHighlight)
        if (isPremiumHighlight) {
            itemView.findViewById<ImageView>(ViewIds.ivPrivacyRibbon).setImageResource(R.drawable.ic_premium_ribbon)
        } else if (isSubscriberOnlyHighlight) {
            itemView.findViewById<ImageView>(ViewIds.ivPrivacyRibbon).setImageResource(R.drawable.ic_subscriber_ribbon)
        }

        // A missing colour restores the layout's tag colour; an unparseable colour
        // string makes Color.parseColor throw.
        item.tags?.color?.let {
            itemView.findViewById<TextView>(ViewIds.tvTag).setTextColor(Color.parseColor(it))
        } ?: itemView.findViewById<TextView>(ViewIds.tvTag).setTextColor(defaultTagTextColors)

        // Must run before currentItem is replaced, because it reads the previous upload status
        // from it.
        updateUploadStatus(item)

        // Reloading only when the URL changes stops flicker on rebinds. The first bind always
        // loads.
        val needLoadImage = run {
            val previousUrl = currentItem?.thumbnail?.url
            val newUrl = item.thumbnail.url
            previousUrl == null || !isSameImage(previousUrl, newUrl)
        }
        if (needLoadImage) {
            itemView.findViewById<ImageView>(ViewIds.ivImage).loadUrl(
                item.thumbnail.url,
                placeholder = R.drawable.highlight_placeholder,
                needLoadThumbnail = false
            )
        }

        // Stored last so the checks above still see the previously bound item.
        currentItem = item
    }

    /**
     * Branch order matters. A seen item always resets the status view, even while it is uploading
     * or has failed. Success animates only on the bind straight after an uploading one: UPLOADING
     * then SUCCESS plays the animation once, and a second SUCCESS bind falls through to FINISHED.
     */
    private fun updateUploadStatus(item: HighlightState.StoryItemState) {
        val newStatus = item.uploadStatus
        val oldStatus = currentItem?.uploadStatus
        when {
            item.seen -> {
                ViewUtils.show(itemView.findViewById<UploadStatusView>(ViewIds.usvStatus))
                itemView.findViewById<UploadStatusView>(ViewIds.usvStatus).reset()
            }

            newStatus == UploadStatus.UPLOADING || newStatus == UploadStatus.FAILED -> {
                // Show the status
                ViewUtils.show(itemView.findViewById<UploadStatusView>(ViewIds.usvStatus))
                itemView.findViewById<UploadStatusView>(ViewIds.usvStatus).showStatus(newStatus)
            }

            newStatus == UploadStatus.SUCCESS && oldStatus == UploadStatus.UPLOADING -> {
                // Show success
                itemView.findViewById<UploadStatusView>(ViewIds.usvStatus).playSuccessAnimation()
            }

            else -> {
                // Neither this branch nor the success branch calls show, so the status view keeps
                // whatever visibility an earlier bind gave it.
                itemView.findViewById<UploadStatusView>(ViewIds.usvStatus).showStatus(UploadStatus.FINISHED)
            }
        }
    }

    private fun isSameImage(first: String?, second: String?): Boolean {
        return second == first
    }
}
