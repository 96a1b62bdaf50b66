/*
 * Shows the photo, video and note stories of a highlight item in one list row and reports each
 * one's upload state through an UploadStatusView. bind first updates the thumbnails, then the
 * status views. Both steps compare the incoming HighlightItemState with the state stored from the
 * previous bind, so views change only when their data changes. bindUploadStatuses then replaces
 * that stored state. The click listeners set in init read the stored state when a tap happens, so
 * they open whichever story was bound last.
 */
package com.brinorel.feature.profilewithhighlights.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.brinorel.ViewIds
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.image.loadUrl
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter.Action.OpenStory
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState.HighlightItemState
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus.FAILED
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus.FINISHED
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus.SUCCESS
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus.UPLOADING
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.UploadStatusView
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemPrivacyEnumDTO
import org.openapitools.client.models.StoryItemStatusEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryMediumDTO.MediaKey

class StoryItemViewHolder(
    parent: ViewGroup,
    private val callback: (Action) -> Unit)
    : BaseViewHolder(parent, R.layout.item_stories) {

    /**
     * Starts with a null profile and null status, so on the first bind every "old" value is null
     * or false and each slot counts as changed.
     */
    private var state: HighlightItemState = HighlightItemState(profile = null, status = null)

    /**
     * Each listener reads state when tapped, not when it is created, so it always sends the story
     * from the latest bind; the story may be null if the profile has none.
     */
    init {
        itemView.findViewById<ConstraintLayout>(ViewIds.vPhotoStory)!!.setOnClickListener {
            callback(OpenStory(
                storyType = StoryItemTypeEnumDTO.IMAGE,
                story = state.profile?.imageStory))
        }
        itemView.findViewById<ConstraintLayout>(ViewIds.vVideoStory)!!.setOnClickListener {
            callback(OpenStory(
                storyType = StoryItemTypeEnumDTO.VIDEO,
                story = state.profile?.videoStory))
        }
        itemView.findViewById<ConstraintLayout>(ViewIds.vNoteStory)!!.setOnClickListener {
            callback(OpenStory(
                storyType = StoryItemTypeEnumDTO.NOTE,
                story = state.profile?.noteStory))
        }
    }

    // Falls back to the first medium when none matches the key
    private fun getContentUrl(dto: StoryItemDTO,
                              key: MediaKey? = null): String? {
        // An empty media list gives null, which the bind methods treat as "no story" and hide that
        // slot.
        if (dto.media.isEmpty()) {
            return null
        }
        // With the default null key, a medium whose mediaKey is null is matched. For example, with
        // media [PREVIEW_MEDIUM, other] and key CUSTOM_PREVIEW_SECURED_MEDIUM, nothing matches and
        // the first medium's contentUrl is returned.
        return (dto.media.firstOrNull { it.mediaKey == key }
            ?: dto.media.first()).contentUrl
    }

    /**
     * Only SUBSCRIPTION_ONLY stories use the secured preview key; every other privacy value uses
     * PREVIEW_MEDIUM.
     */
    private fun getPreviewMediaKey(dto: StoryItemDTO): MediaKey =
        if (dto.privacy == StoryItemPrivacyEnumDTO.SUBSCRIPTION_ONLY) {
            MediaKey.CUSTOM_PREVIEW_SECURED_MEDIUM
        } else {
            MediaKey.PREVIEW_MEDIUM
        }

    private fun isRejected(dto: StoryItemDTO): Boolean =
        dto.status == StoryItemStatusEnumDTO.REJECTED

    /**
     * Must run before bindUploadStatuses, because the old URLs are read from state, and state is
     * replaced at the end of that method.
     */
    private fun bindStories(item: HighlightItemState) {
        bindPhotoStory(item)
        bindVideoStory(item)
        bindNoteStory(item)
    }

    /**
     * Passes no media key, so the URL comes from a medium with a null mediaKey, or else from the
     * first medium.
     */
    private fun bindPhotoStory(item: HighlightItemState) {
        val new = item.profile?.imageStory?.let {
            getContentUrl(it) }
        val old = state.profile?.imageStory?.let {
            getContentUrl(it) }

        val vStory: Group = itemView.findViewById<Group>(ViewIds.gPhotoStory)!!
        if (new != null) {
            // Reloads when the formatted new URL differs from the formatted old one, or when the
            // group is hidden. A slot hidden earlier is therefore shown and reloaded even if its
            // URL is unchanged.
            if (TextFormatter
                    .format(new) != old?.let {
                    TextFormatter.format(it) } ||
                !ViewUtils.isVisible(vStory))
            {
                ViewUtils.show(vStory)
                itemView.findViewById<ImageView>(ViewIds.ivPhotoStory)!!.loadUrl(new)
            }
        } else {
            ViewUtils.hide(vStory)
        }
    }

    private fun bindNoteStory(item: HighlightItemState) {
        val new = item.profile?.noteStory?.let {
            getContentUrl(it) }
        val old = state.profile?.noteStory?.let {
            getContentUrl(it) }

        val vStory: Group = itemView.findViewById<Group>(ViewIds.gNoteStory)!!
        if (new != null) {
            // Compares raw URLs, unlike the photo and video slots, which compare through
            // TextFormatter.
            if (new != old || !ViewUtils.isVisible(vStory)) {
                ViewUtils.show(vStory)
                itemView.findViewById<ImageView>(ViewIds.ivNoteStory)!!.loadUrl(new)
            }
        } else {
            ViewUtils.hide(vStory)
        }
    }

    private fun bindVideoStory(item: HighlightItemState) {
        val new = item.profile?.videoStory?.let {
            // Video thumbnails use the preview medium chosen by privacy, so old and new are
            // compared with the same key rule.
            getContentUrl(it, getPreviewMediaKey(it)) }
        val old = state.profile?.videoStory?.let {
            getContentUrl(it, getPreviewMediaKey(it)) }

        val vStory: Group = itemView.findViewById<Group>(ViewIds.gVideoStory)!!
        if (new != null) {
            if (TextFormatter
                    .format(new) != old?.let {
                    TextFormatter.format(it) } ||
                !ViewUtils.isVisible(vStory))
            {
                ViewUtils.show(vStory)
                itemView.findViewById<ImageView>(ViewIds.ivVideoStory)!!.loadUrl(new)
            }
        } else {
            ViewUtils.hide(vStory)
        }
    }

    private fun updateUploadStatus(view: UploadStatusView,
                                   newUploadStatus: UploadStatus?,
                                   oldUploadStatus: UploadStatus?,
                                   isNewRejected: Boolean,
                                   isOldRejected: Boolean) {
        // Does nothing unless the status or the rejected flag changed. A repeated bind with
        // identical data leaves any running animation or status alone.
        if (newUploadStatus != oldUploadStatus ||
            isNewRejected != isOldRejected)
        {
            // The branch order sets priority: rejection wins over any upload status. For example,
            // new FAILED with rejected true shows the rejected state.
            when {
                isNewRejected -> {
                    ViewUtils.show(view)
                    view.showRejected()
                }
                newUploadStatus == UPLOADING ||
                        newUploadStatus == FAILED -> {
                    ViewUtils.show(view)
                    view.showStatus(newUploadStatus)
                }
                // The success animation plays only on a direct UPLOADING→SUCCESS change. SUCCESS
                // after FAILED or null falls to the else branch instead.
                newUploadStatus == SUCCESS &&
                        oldUploadStatus == UPLOADING -> {
                    view.playSuccessAnimation()
                }
                else -> {
                    // Covers null, FINISHED, and any status that reaches here without matching the
                    // branches above.
                    view.showStatus(FINISHED)
                }
            }
        }
    }

    /**
     * A missing story counts as not rejected (false) on both the old and new side.
     */
    private fun bindUploadStatuses(item: HighlightItemState) {
        itemView.findViewById<UploadStatusView>(ViewIds.photoUploadStatus)!!.let {
            updateUploadStatus(
                view = it,
                newUploadStatus = item.status?.imageUploadStatus,
                oldUploadStatus = state.status?.imageUploadStatus,
                isNewRejected = item.profile?.imageStory?.let { s -> isRejected(s) } ?: false,
                isOldRejected = state.profile?.imageStory?.let { s -> isRejected(s) } ?: false)
        }
        itemView.findViewById<UploadStatusView>(ViewIds.videoUploadStatus)!!.let {
            updateUploadStatus(
                view = it,
                newUploadStatus = item.status?.videoUploadStatus,
                oldUploadStatus = state.status?.videoUploadStatus,
                isNewRejected = item.profile?.videoStory?.let { s -> isRejected(s) } ?: false,
                isOldRejected = state.profile?.videoStory?.let { s -> isRejected(s) } ?: false)
        }
        itemView.findViewById<UploadStatusView>(ViewIds.noteUploadStatus)!!.let {
            updateUploadStatus(
                view = it,
                newUploadStatus = item.status?.noteUploadStatus,
                oldUploadStatus = state.status?.noteUploadStatus,
                isNewRejected = item.profile?.noteStory?.let { s -> isRejected(s) } ?: false,
                isOldRejected = state.profile?.noteStory?.let { s -> isRejected(s) } ?: false)
        }
        // Stores the result of copy() on the profile and status, so the next bind compares against
        // these snapshots.
        state.profile = item.profile?.copy()
        state.status = item.status?.copy()
    }

    /**
     * The call order matters: the stories are compared with the previous state before the status
     * binding overwrites it.
     */
    fun bind(item: HighlightItemState) {
        bindStories(item)
        bindUploadStatuses(item)
    }
}
