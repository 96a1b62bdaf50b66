package com.brinorel.model.threads

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brinorel.ui.visibility.LoyaltyLevelViewModel
import java.util.Calendar
import org.threeten.bp.OffsetDateTime

/**
 * A row of the threads lists: a thread, a recommended member, a section title or a placeholder.
 */
interface ThreadListItem

/** A row that stands for one server thread. */
interface ThreadIdItem : ThreadListItem {
    val threadId: Int
}

/**
 * A thread with its partner and its last message. The list fills in the last message and its time
 * from the previous row when an update carries none.
 */
open class ThreadViewModel(
    val id: Int,
    val partnerId: Int?,
    val partnerName: String,
    val uiLoyaltyLevelViewModel: LoyaltyLevelViewModel?,
    val isUnread: Boolean,
    val text: String,
    val visibility: Boolean?,
    date: Calendar?,
    val isBlocked: Boolean,
    @DrawableRes val messageTypeResource: Int?,
    val streakText: String? = null,
    val isPartnerOnline: Boolean = false
) : ThreadIdItem {
    override val threadId: Int get() = id

    /** The placeholder this thread replaces once the server has it: the one for the same partner. */
    val placeholderId: Int? get() = partnerId

    val userName: String get() = partnerName
    val name: String get() = partnerName
    val loyalty: LoyaltyLevelViewModel? get() = uiLoyaltyLevelViewModel
    var lastMessage: String? = text
    var lastMessageTime: Calendar? = date
    val messageTime: Calendar? get() = lastMessageTime
    val isTimeVisible: Boolean get() = lastMessageTime != null
    val streak: String? get() = streakText
    @get:DrawableRes val infoIconRes: Int? get() = messageTypeResource
    var avatarUrl: String? = null

    /** The member's referral badge; no thread read here carries one. */
    val badgeVisible: Boolean? = null

    /** What its long-press menu offers. */
    val actions: List<ThreadActionItem> get() = listOf(ThreadActionItem.Block(this), ThreadActionItem.Delete(this))

    /** Whether the partner's account is gone; no thread read here is marked so. */
    val memberDeleted: Boolean? = null

    val isDeleted: Boolean? get() = memberDeleted
}

/**
 * A thread built locally, not on the server yet: a message to its partner is still being sent.
 * Its id is the partner's, so that the server's thread replaces it.
 */
class PlaceholderViewModel(
    partnerId: Int?,
    partnerName: String,
    text: String,
    @DrawableRes messageTypeResource: Int?,
    date: Calendar?
) : ThreadViewModel(
    partnerId ?: Int.MIN_VALUE, partnerId, partnerName, null, false, text, false, date, false, messageTypeResource
)

/** A member recommended to write to, with what they did and when. */
class RecommendedViewModel(
    val id: Int,
    val userName: String?,
    val description: String?,
    val updatedAt: OffsetDateTime?,
    val loyalty: LoyaltyLevelViewModel?,
    /** The thread already open with the member, if any. */
    val threadId: Int? = null
) : ThreadListItem

/** A section title. */
class HeaderItem(@StringRes val titleRes: Int) : ThreadListItem {
    val id: Int get() = titleRes
}

/** The row shown when a list has nothing to show. */
class NoResultItem : ThreadListItem

/** The row that loads more recommended members. */
class RecommendedPlaceholder : ThreadListItem

/** The row left when the last thread of the list is removed. */
class EmptyThreadViewModel : ThreadListItem

/** What can be done with a thread from its long-press menu. */
sealed class ThreadActionItem {
    abstract val viewModel: ThreadViewModel

    class Block(override val viewModel: ThreadViewModel) : ThreadActionItem()

    class Delete(override val viewModel: ThreadViewModel) : ThreadActionItem()
}
