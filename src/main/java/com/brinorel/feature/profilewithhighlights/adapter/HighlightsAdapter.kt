/*
 * Keeps an ordered list of HighlightState entries and shows each as one RecyclerView row: a
 * profile header, a create-highlight entry, a highlight row or a selectable story row.
 * getItemViewType turns each entry's subtype into a view type, onCreateViewHolder builds the
 * matching holder and passes it the shared callback, and onBindViewHolder casts the entry for that
 * holder. The public mutators change the list in place and then send the matching RecyclerView
 * notification, so list and screen stay in step. Row clicks reach the owner only as Action values
 * through callback.
 */
package com.brinorel.feature.profilewithhighlights.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.audio.AppLogger
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

/**
 * These ids link getItemViewType to onCreateViewHolder, so both must change together.
 */
private const val TYPE_CREATE_HIGHLIGHT = 0
private const val TYPE_HIGHLIGHT_SELECTABLE = 1
private const val TYPE_PROFILE_HEADER = 3
private const val TYPE_HIGHLIGHT = 4

class HighlightsAdapter(
    private val featureConfigHelper: RemoteConfigManager,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val callback: (Action) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Events that the holders send through callback.
     */
    sealed class Action {
        class OpenStory(val storyType: StoryItemTypeEnumDTO, val story: StoryItemDTO?) : Action()
        class OpenHighlight(val item: HighlightState.StoryItemState) : Action()
        object Edit : Action()
        object Share: Action()
        object GoLive: Action()
        object Other : Action()
    }

    /**
     * Holds row positions; each mutator edits it before notifying, so indexes in notifications
     * match the list after the edit.
     */
    private val items: MutableList<HighlightState> = ArrayList()


    /**
     * Only the first StoryItemState with a matching storyId is removed; if none matches, nothing
     * changes and nothing is notified.
     */
    fun removeHighlight(storyId: Int) {
        items.firstOrNull { it is HighlightState.StoryItemState && it.storyId == storyId }
            ?.let { it as HighlightState.StoryItemState }
            ?.also {
                val index = items.indexOf(it)
                items.removeAt(index)
                notifyItemRemoved(index)
            }
    }

    fun setItems(newItems: List<HighlightState>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Changes the existing entry in place and rebinds only its row; an unknown storyId is ignored.
     */
    fun updateUploadStatus(storyId: Int, uploadStatusVM: UploadStatus) {
        items.firstOrNull { it is HighlightState.StoryItemState && it.storyId == storyId }
            ?.let { it as HighlightState.StoryItemState }
            ?.also {
                it.uploadStatus = uploadStatusVM
                val index = items.indexOf(it)
                notifyItemChanged(index)
            }
    }

    /**
     * Replaces everything after the Idle entry with highlights. Example: [Profile, Idle, A, B]
     * gives inserted 1, itemRangeStart 2 and removed 2; A and B are dropped and the new list is
     * added from index 2. With no Idle entry, indexOf returns -1, so an exception is logged and
     * the list is left as it was.
     */
    fun insertHighlights(highlights: List<HighlightState>) {
        val inserted = items.indexOf(HighlightState.Idle)
        if (inserted <= -1 || inserted >= items.size ) {
            AppLogger.Logger.logException(RuntimeException("No highlight title"))
            return
        }
        val itemRangeStart = inserted + 1
        val removed = items.size - itemRangeStart
        // Clear list
        items.subList(itemRangeStart, items.size).clear()
        // Removal is reported before insertion, so each notification matches the list size at that
        // step.
        notifyItemRangeRemoved(itemRangeStart, removed)
        // Insert new items
        items.addAll(itemRangeStart, highlights)
        notifyItemRangeInserted(itemRangeStart, highlights.size)
    }

    /**
     * Copies profile, image and index into the current header object rather than replacing it;
     * enabled keeps its old value. With no header row, nothing happens.
     */
    fun updateProfileHeader(profileHeader: HighlightState.ProfileState) {
        val currentHeader = items.firstOrNull { it is HighlightState.ProfileState }
            ?.let { it as HighlightState.ProfileState }
        currentHeader?.also {
            it.profile = profileHeader.profile
            it.image = profileHeader.image
            it.index = profileHeader.index
            notifyItemChanged(items.indexOf(it))
        }
    }

    fun updateProfileAvatar(picture: ProfileImageItem.PictureItem?, enabled: Boolean) {
        val currentHeader = items.firstOrNull { it is HighlightState.ProfileState }
            ?.let { it as HighlightState.ProfileState }
        currentHeader?.also {
            it.image = picture
            it.enabled = enabled
            notifyItemChanged(items.indexOf(it))
        }
    }

    /**
     * The list must already hold a HighlightItemState. Otherwise indexOfFirst returns -1 and
     * removeAt throws.
     */
    fun replaceStories(stories: HighlightState.HighlightItemState) {
        val toRemove = items.indexOfFirst { it is HighlightState.HighlightItemState }
        items.removeAt(toRemove)
        items.add(toRemove, stories)
        notifyItemChanged(toRemove)
    }

    override fun getItemCount(): Int = items.size

    /**
     * An expression when has no else, so these four branches cover every HighlightState subtype.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HighlightState.Idle -> TYPE_CREATE_HIGHLIGHT
        is HighlightState.StoryItemState -> TYPE_HIGHLIGHT_SELECTABLE
        is HighlightState.ProfileState -> TYPE_PROFILE_HEADER
        is HighlightState.HighlightItemState -> TYPE_HIGHLIGHT
    }

    /**
     * Each holder's bind needs the state type paired with it in getItemViewType. For example,
     * StoryItemViewHolder gets HighlightItemState. CreateHighlightViewHolder needs no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StoryItemViewHolder -> holder.bind(items[position] as HighlightState.HighlightItemState)
            is HighlightItemViewHolder -> holder.bind(items[position] as HighlightState.StoryItemState)
            is ProfileHeaderHolder -> holder.bind(items[position] as HighlightState.ProfileState)
            is CreateHighlightViewHolder -> Unit
            else -> error("View holder type $holder is not supported.")
        }
    }

    /**
     * Only the create-highlight and profile-header holders get the config helper; the header also
     * gets the session helper.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HIGHLIGHT -> StoryItemViewHolder(parent, callback)
        TYPE_HIGHLIGHT_SELECTABLE -> HighlightItemViewHolder(parent, callback)
        TYPE_CREATE_HIGHLIGHT -> CreateHighlightViewHolder(parent, callback, featureConfigHelper)
        TYPE_PROFILE_HEADER -> ProfileHeaderHolder(parent, callback, featureConfigHelper, sessionPersistenceHelper)
        else -> error("Not expected viewtype")
    }
}
