/*
 * Holds the conversation's items in an in-memory list and shows each one as one of thirteen row
 * kinds, numbered 0 to 12. Items are matched by their `position` property, which is a key and not
 * their index in the list. replaceMessages loads a page, prependMessages adds older items at the
 * top, and addItem, the update methods and the remove methods change single rows as messages are
 * sent. Binding row 0 asks for the next page through LoadMore. The adapter must be attached before
 * addItem runs, because addItem scrolls the stored recycler view, and every event leaves through
 * the one callback.
 */
package com.brinorel.feature.conversation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.brinorel.audio.Logger
import com.brinorel.feature.conversation.MessageViewHolder.CallInfoViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.OfflineSurpriseViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.ReceivedPhotoViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.ReceivedTextViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.ReceivedVideoViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.SentTextErrorViewHolder as SentErrorViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.SentPhotoViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.SentTextViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.SentVideoViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.ShopMessageViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.StoryReplyViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.VoiceMemoViewHolder.ReceivedVoiceMemoViewHolder
import com.brinorel.feature.conversation.MessageViewHolder.VoiceMemoViewHolder.SentVoiceMemoViewHolder
import com.brinorel.feature.conversation.inject.AudioPlayer
import com.brinorel.feature.conversation.item.MessageItem as ConversationItemVM
import com.brinorel.feature.conversation.item.MessageItem.CallItem as CallInfo
import com.brinorel.feature.conversation.item.MessageItem.OfflineSurpriseItem as OfflineSurprise
import com.brinorel.feature.conversation.item.MessageItem.PhotoItem as PhotoMessageReceived
import com.brinorel.feature.conversation.item.MessageItem.ImageMediaItem as PhotoMessageSent
import com.brinorel.feature.conversation.item.MessageItem.ImageMediaItem.LocalImageItem
import com.brinorel.feature.conversation.item.MessageItem.SendStatus
import com.brinorel.feature.conversation.item.MessageItem.GiftItem as ShopMessage
import com.brinorel.feature.conversation.item.MessageItem.InfoItem as StoryReply
import com.brinorel.feature.conversation.item.MessageItem.TextItem as Text
import com.brinorel.feature.conversation.item.MessageItem.TextItem.SendingTextItem
import com.brinorel.feature.conversation.item.MessageItem.VideoItem as VideoMessageReceived
import com.brinorel.feature.conversation.item.MessageItem.VideoMediaItem as VideoMessageSent
import com.brinorel.feature.conversation.item.MessageItem.VideoMediaItem.LocalVideoItem
import com.brinorel.feature.conversation.item.MessageItem.AudioMediaItem as VoiceMemo
import com.brinorel.feature.conversation.item.MessageItem.AudioMediaItem.LocalAudioItem
import com.brinorel.ui.view.conversation.ConversationRecyclerView
import java.io.File

/**
 * Only the voice memo holders get voiceMemoPlayer. Every holder gets the same callback that the
 * adapter uses for its own events.
 */
class ConversationAdapter(
    private val voiceMemoPlayer: AudioPlayer,
    private val callback: (ConversationAction) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView. If addItem runs before that, reading this property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: ConversationRecyclerView
    /**
     * replaceMessages and prependMessages copy their hasNext into this flag. onBindViewHolder
     * reads it when row 0 is bound.
     */
    private var loadMoreEnabled = true
    /**
     * The list order is the adapter order, so every change here must be followed by the matching
     * notify call, or RecyclerView falls out of step with the data.
     */
    private val itemList: ArrayList<ConversationItemVM> = arrayListOf()

    /**
     * The adapter itself raises only ReplaceFile, LoadMore and ScrollToBottom. The other actions
     * are for the holders, which get the same callback.
     */
    sealed class ConversationAction {
        class PositionAction(val position: Int) : ConversationAction()
        class ReplaceFile(val previousFile: File?) : ConversationAction()
        class PlaybackAction(val file: File?, val name: String?) : ConversationAction()
        class RecordingAction(val file: File?, val name: String?) : ConversationAction()
        class ItemAction(val item: ConversationItemVM) : ConversationAction()
        class ReplyAction(val item: ConversationItemVM) : ConversationAction()
        class TextAction(val item: ConversationItemVM) : ConversationAction()
        object ClearAction : ConversationAction()
        object LoadMore : ConversationAction()
        object ScrollToBottom : ConversationAction()
        object RefreshAction : ConversationAction()
    }

    /**
     * The `::class ==` checks need the new item's runtime class to be exactly the base media type.
     * For example, a LocalImageItem replaced by an ImageMediaItem sends ReplaceFile with the local
     * file. A placeholder replaced by another LocalImageItem sends nothing.
     */
    private fun notifyFileChanged(oldItem: ConversationItemVM, newItem: ConversationItemVM) {
        if (oldItem is LocalImageItem && newItem::class == PhotoMessageSent::class) callback(
            ConversationAction.ReplaceFile(
                oldItem.file
            )
        )
        if (oldItem is LocalVideoItem && newItem::class == VideoMessageSent::class) callback(
            ConversationAction.ReplaceFile(
                oldItem.file
            )
        )
        if (oldItem is LocalAudioItem && newItem::class == VoiceMemo::class) callback(
            ConversationAction.ReplaceFile(
                oldItem.file
            )
        )
    }

    /**
     * Matches on the `position` key. With stored keys [5, 6], adding key 7 appends it at index 2
     * and scrolls there. Adding key 6 with different content replaces index 1 without scrolling.
     * Adding an item equal to the stored one does nothing.
     */
    fun addItem(item: ConversationItemVM) {
        val lookupIdx = itemList.indexOfFirst { it.position == item.position }
        if (lookupIdx == -1) {
            itemList.add(item)
            val position = itemList.size - 1
            notifyItemInserted(position)
            recyclerView.smoothScrollToPosition(position)
        } else if (lookupIdx < itemList.size && itemList[lookupIdx] != item) {
            itemList[lookupIdx] = item
            notifyItemChanged(lookupIdx)
        }
    }

    /**
     * if not new dont add in adapter
     */
    private fun filterNewMessages(messages: List<ConversationItemVM>) =
        messages.filterNot { item ->
            itemList.any {
                // Each incoming item is checked only against stored items, so two items with the
                // same key inside `messages` both stay.
                it.position == item.position
            }
        }

    /**
     * With stored keys [10, 11] and incoming [8, 9, 10], only [8, 9] are inserted, at indexes 0
     * and 1, in the order given. The range notify uses the filtered count.
     */
    fun prependMessages(messages: List<ConversationItemVM>, hasNext: Boolean) {
        loadMoreEnabled = hasNext
        val visibleItems = filterNewMessages(messages)
        itemList.addAll(0, visibleItems)
        notifyItemRangeInserted(0, visibleItems.size)
    }

    /**
     * Compares keys only. When the list is empty, a null argument gives true, because both sides
     * are null.
     */
    fun isLastItem(item: ConversationItemVM?) = item?.position == itemList.lastOrNull()?.position

    /**
     * These numbers must match getItemViewType and getTextViewType. Any other value throws
     * IllegalStateException through `error`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder<out ConversationItemVM> =
        when (viewType) {
            0 -> SentTextViewHolder(parent, callback)
            1 -> ReceivedTextViewHolder(parent, callback)
            2 -> SentPhotoViewHolder(parent, callback)
            3 -> ReceivedPhotoViewHolder(parent, callback)
            4 -> SentVideoViewHolder(parent, callback)
            5 -> ReceivedVideoViewHolder(parent, callback)
            6 -> CallInfoViewHolder(parent, callback)
            7 -> SentVoiceMemoViewHolder(voiceMemoPlayer, parent, callback)
            8 -> ReceivedVoiceMemoViewHolder(voiceMemoPlayer, parent, callback)
            9 -> StoryReplyViewHolder(parent, callback)
            10 -> OfflineSurpriseViewHolder(parent, callback)
            11 -> SentErrorViewHolder(parent, callback)
            12 -> ShopMessageViewHolder(parent, callback)
            else -> error("ViewType is not supported")
        }

    /**
     * Finds the item by key, then gets its index with indexOf, which uses equality. A missing item
     * is only logged. Rows from idx onward are rebound so that each row's day header, which
     * depends on the row before it, is computed again.
     */
    fun removeMessage(message: ConversationItemVM) {
        val conversationItem = itemList.firstOrNull { it.position == message.position }
        if (conversationItem == null) {
            Logger.d(RuntimeException("Could not find item to delete"))
        } else {
            val idx = itemList.indexOf(conversationItem)
            itemList.remove(conversationItem)
            notifyItemRemoved(idx)
            notifyItemRangeChanged(idx, itemList.size)
        }
    }

    /**
     * messageId is compared with the `position` key. A missing item is ignored without logging,
     * unlike removeMessage.
     */
    fun removeMessageById(messageId: Int) {
        itemList.find { it.position == messageId }?.also {
            removeItem(it)
        }
    }

    /**
     * indexOf uses equality, not the key. An item that is not stored gives -1, which fails the
     * range check, so nothing is removed.
     */
    fun removeItem(item: ConversationItemVM) {
        val idx = itemList.indexOf(item)
        if (idx in 0..itemList.size) {
            itemList.removeAt(idx)
            notifyItemRemoved(idx)
            notifyItemRangeChanged(idx, itemList.size)
        }
    }

    /**
     * Full reset with no diffing. Because every row rebinds, binding row 0 can send LoadMore at
     * once when hasNext is true.
     */
    fun replaceMessages(messages: List<ConversationItemVM>, hasNext: Boolean) {
        loadMoreEnabled = hasNext
        itemList.clear()
        itemList.addAll(messages)
        notifyDataSetChanged()
    }

    /**
     * Changes the stored item in place without notifying, so the row only shows the new value on
     * its next bind. The sender's ItemPositioned hands the message's backend id: the item is re-keyed
     * to it (a voice memo's play progress is its own).
     */
    fun updateProgress(conversationItemVM: ConversationItemVM, progress: Int) {
        // If no stored item has the same key, nothing changes.
        itemList.find { it.position == conversationItemVM.position }?.position = progress
    }

    /**
     * Only a LocalImageItem with the same key is replaced. Otherwise replaceItem falls back to
     * addItem, which matches on the key alone and can therefore replace a stored item of another
     * kind.
     */
    fun updatePhotoMessage(item: PhotoMessageSent) = replaceItem(item) {
        it is LocalImageItem && it.position == item.position
    }

    /**
     * If two sending placeholders have the same text, only the first one is replaced.
     */
    fun updateTextMessage(item: Text) = replaceItem(item) {
        // The sending placeholder is matched by its text, not by `position`.
        it is SendingTextItem && it.text == item.text
    }

    /**
     * Works like updatePhotoMessage, but for a LocalVideoItem placeholder.
     */
    fun updateVideoMessage(item: VideoMessageSent) = replaceItem(item) {
        it is LocalVideoItem && it.position == item.position
    }

    /**
     * Works like updatePhotoMessage, but for a LocalAudioItem placeholder.
     */
    fun updateVoiceMemo(item: VoiceMemo) = replaceItem(item) {
        it is LocalAudioItem && it.position == item.position
    }

    /**
     * Replaces the first item matching [predicate] with [item], or adds [item] when none matches.
     * If the replaced item is the last one, asks to scroll to bottom when the item before it
     * requires a read action.
     */
    private fun replaceItem(
        item: ConversationItemVM,
        predicate: (ConversationItemVM) -> Boolean
    ) {
        val idx = itemList.indexOfFirst {
            predicate.invoke(it)
        }
        if (idx >= 0 && idx <= itemList.size) {
            // Runs before the overwrite, because the old item's file is needed for ReplaceFile.
            notifyFileChanged(itemList[idx], item)
            itemList[idx] = item
            notifyItemChanged(idx)
        } else {
            // When added this way, idx stays -1, so the scroll check below does not fire.
            addItem(item)
        }
        // The check `idx > 0` keeps `idx - 1` in range. With five items, replacing index 4 while
        // index 3 is received text sends ScrollToBottom.
        if (idx == itemList.size - 1 && idx > 0) {
            if (itemList[idx - 1].requiresReadAction) {
                callback(ConversationAction.ScrollToBottom)
            }
        }
    }

    /**
     * Only local media items get the new status, and it is changed in place on the stored object.
     * Items of any other kind with this key are still rebound.
     */
    fun updateUploadStatus(position: Int, uploadStatus: SendStatus) {
        val idx = itemList.indexOfFirst { it.position == position }
        if (idx != -1) {
            val item = itemList[idx]
            when (item) {
                is LocalImageItem -> item.status = uploadStatus
                is LocalVideoItem -> item.status = uploadStatus
                is LocalAudioItem -> item.status = uploadStatus
                else -> Unit
            }
            notifyItemChanged(idx)
        }
    }

    override fun getItemCount() = itemList.size

    /**
     * Sent voice memos (`muted` true) use 7 and received ones use 8. Text is split further
     * by `getTextViewType`.
     */
    override fun getItemViewType(position: Int) = when (val item = itemList[position]) {
        is Text -> getTextViewType(position)
        is PhotoMessageSent -> 2
        is PhotoMessageReceived -> 3
        is VideoMessageSent -> 4
        is VideoMessageReceived -> 5
        is CallInfo -> 6
        is VoiceMemo -> if (item.muted) 7 else 8
        is StoryReply -> 9
        is OfflineSurprise -> 10
        is ShopMessage -> 12
    }

    private fun getTextViewType(position: Int): Int {
        // The cast holds because getItemViewType calls this only for Text items.
        val item = itemList[position] as Text
        // `outgoing` true means sent text. A sending item in `ERROR` state gets the error row (11).
        // All other sent text uses 0, and received text uses 1.
        return if (item.outgoing) {
            when {
                // Type 11 creates the SentErrorViewHolder in onCreateViewHolder.
                item is SendingTextItem && item.status == SendingTextItem.TextStatus.ERROR -> 11
                else -> 0
            }
        } else {
            1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Throws ClassCastException if the recycler view is not a ConversationRecyclerView. If the
        // adapter is attached more than once, the last view is kept.
        this.recyclerView = recyclerView as ConversationRecyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Each holder casts the item to the type it expects, so a holder and item that do not match
     * would throw ClassCastException. An unknown holder is only logged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val isNewDay = isNewDay(position)
        when (holder) {
            is SentPhotoViewHolder -> holder.bind(itemList[position] as PhotoMessageSent, isNewDay)
            is ReceivedPhotoViewHolder -> holder.bind(itemList[position] as PhotoMessageReceived, isNewDay)
            is SentTextViewHolder -> holder.bind(itemList[position] as Text, isNewDay)
            is SentErrorViewHolder -> holder.bind(itemList[position] as Text, isNewDay)
            is ReceivedTextViewHolder -> holder.bind(itemList[position] as Text, isNewDay)
            is SentVideoViewHolder -> holder.bind(itemList[position] as VideoMessageSent, isNewDay)
            is ReceivedVideoViewHolder -> holder.bind(itemList[position] as VideoMessageReceived, isNewDay)
            is ReceivedVoiceMemoViewHolder -> holder.bind(
                itemList[position] as VoiceMemo,
                isNewDay
            )
            is SentVoiceMemoViewHolder -> holder.bind(itemList[position] as VoiceMemo, isNewDay)
            is CallInfoViewHolder -> holder.bind(itemList[position] as CallInfo, isNewDay)
            is StoryReplyViewHolder -> holder.bind(itemList[position] as StoryReply, isNewDay)
            is OfflineSurpriseViewHolder -> holder.bind(
                itemList[position] as OfflineSurprise,
                isNewDay
            )
            is ShopMessageViewHolder -> holder.bind(itemList[position] as ShopMessage, isNewDay)
            else -> Logger.d(RuntimeException("Holder was not expected type"))
        }
        // Sends LoadMore each time row 0 is bound while the flag is on, until prependMessages or
        // replaceMessages turns it off through hasNext.
        if (position == 0 && loadMoreEnabled) {
            callback(ConversationAction.LoadMore)
        }
    }

    /**
     * Whether the item at [position] falls on a later day than the item before it.
     */
    private fun isNewDay(position: Int): Boolean {
        // The first row always gets a day header.
        if (position == 0) return true
        val item = itemList[position]
        val previousItem = itemList[position - 1]
        // In the same year, with the previous day-of-year 40 and the current one 41, `40 >= 41` is
        // false, so the result is true. With 41 and 41, the result is false. Going from day 365 of
        // year Y to day 1 of Y+1, the year check fails, so the result is true.
        val isNewDay =
            !(previousItem.dateTime.year >= item.dateTime.year && previousItem.dateTime.dayOfYear >= item.dateTime.dayOfYear)
        return isNewDay
    }

    /**
     * Received kinds: text not `outgoing`, voice memo not `muted`, received photo or
     * video, story reply, and offline surprise.
     */
    private val ConversationItemVM.requiresReadAction
        get() = (this is Text && !outgoing) || this is StoryReply ||
                this is PhotoMessageReceived || this is VideoMessageReceived ||
                (this is VoiceMemo && !muted) ||
                this is OfflineSurprise

    companion object {
        /**
         * Null and every value other than these five give false.
         */
        fun isFinalStatus(status: Int?) = when (status) {
            0, 2, 4, 7, 11 -> true
            else -> false
        }
    }
}
