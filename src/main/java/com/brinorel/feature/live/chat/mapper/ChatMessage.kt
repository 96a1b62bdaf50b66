package com.brinorel.feature.live.chat.mapper

import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.live.role.UserRole
import com.brinorel.ui.view.item.PriceOption

/**
 * Root of every chat row type. The private constructor keeps subclasses inside this file, so a
 * when over ChatMessage is exhaustive. The sender's role is taken but not kept as a property, so a
 * message cannot report it afterwards; priority starts at 16 for every subclass, and being a var it
 * can be changed later. Text and reaction rows carry their styling: the text colour, the loyalty badge
 * and background, and whether the row is highlighted.
 */
sealed class ChatMessage private constructor(val userNick: String, role: UserRole, var priority: Int = 16) {

    class ItemListMessage(userNick: String,
                          role: UserRole,
                          val items: List<String>,
                          val price: Int) :
            ChatMessage(userNick, role)

    /** [loyalty] is the member's loyalty level. */
    class CountMessage(userNick: String,
                       role: UserRole,
                       val loyalty: Int) :
            ChatMessage(userNick, role)

    /**
     * message and messageId must always be given; the styling falls back to no badge, no background
     * and no highlight, and giftCount, comboCount, tier and silent to 0, 0, 0 and false.
     */
    class TextMessage(userNick: String,
                      role: UserRole,
                      val foreground: Int,
                      val loyaltyImage: Int? = null,
                      val loyaltyBackground: Int? = null,
                      val highlight: Boolean = false,
                      val giftCount: Int = 0,
                      val comboCount: Int = 0,
                      val tier: Int = 0,
                      val silent: Boolean = false,
                      val message: String,
                      val messageId: String) :
            ChatMessage(userNick, role)

    class PurchaseMessage(userNick: String,
                          role: UserRole,
                          val price: PriceOption,
                          val loyalty: Int,
                          val quantity: Int = 1) :
            ChatMessage(userNick, role)

    /**
     * emoji and label are nullable, so readers must handle a reaction that carries neither.
     */
    class ReactionMessage(userNick: String,
                          role: UserRole,
                          val foreground: Int,
                          val loyaltyImage: Int? = null,
                          val loyaltyBackground: Int? = null,
                          val message: String,
                          val messageId: String,
                          val reactionCount: Int = 0,
                          val duration: Int = 0,
                          val tier: Int = 0,
                          val emoji: String? = null,
                          val label: String? = null) :
            ChatMessage(userNick, role)

    class JoinMessage(userNick: String,
                      role: UserRole) :
            ChatMessage(userNick, role)

    class LeaveMessage(userNick: String,
                       role: UserRole) :
            ChatMessage(userNick, role)

    class ItemsMessage(userNick: String,
                       role: UserRole,
                       val items: List<String>) :
            ChatMessage(userNick, role)

    class PriceMessage(userNick: String,
                       role: UserRole,
                       val price: PriceOption) :
            ChatMessage(userNick, role)
    /**
     * Buy, mute, kick, enter, exit, share, ping, follow, action and gift-buy rows take no role and
     * are always tagged UserRole.MEMBER.
     */
    class BuyMessage(userNick: String,
                     val price: PriceOption) :
            ChatMessage(userNick, UserRole.MEMBER)

    /**
     * Status and system rows have no sender: userNick is the empty string and the role is MEMBER.
     */
    class LiveStatusMessage(val status: LiveEventFuncDto.LiveStatus) :
            ChatMessage("", UserRole.MEMBER)

    class SystemMessage(val message: String) :
            ChatMessage("", UserRole.MEMBER)

    class MutedMessage(val muted: Boolean, userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class KickMessage(userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class EnterMessage(userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class ExitMessage(userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class ShareMessage(userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class PingMessage(userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class FollowMessage(userNick: String) : ChatMessage(userNick, UserRole.MEMBER)

    class ActionMessage(userNick: String,
                        val price: PriceOption,
                        val action: String) :
            ChatMessage(userNick, UserRole.MEMBER)

    class GiftBuyMessage(
            userNick: String,
            val price: PriceOption
    ) : ChatMessage(userNick, UserRole.MEMBER)

    /** A shared live's partner ([streamerName]) joined, left, timed out, declined or was rejected. */
    class SharedLiveJoined(val isPrivateStart: Boolean, val streamerName: String) : ChatMessage(streamerName, UserRole.PERFORMER)

    class SharedLiveLeft(val streamerName: String) : ChatMessage(streamerName, UserRole.PERFORMER)

    class SharedLiveTimeout(val streamerName: String) : ChatMessage(streamerName, UserRole.PERFORMER)

    class SharedLiveInvitationDeclined(val streamerName: String) : ChatMessage(streamerName, UserRole.PERFORMER)

    class SharedLiveParticipantRejected(val streamerName: String) : ChatMessage(streamerName, UserRole.PERFORMER)

    class SharedLiveRequestRejected(val streamerName: String) : ChatMessage(streamerName, UserRole.PERFORMER)
}
