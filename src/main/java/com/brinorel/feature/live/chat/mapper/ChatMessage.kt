package com.brinorel.feature.live.chat.mapper

import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.live.role.UserRole
import com.brinorel.ui.view.item.PriceOption

/**
 * Root of every chat row type. The private constructor keeps subclasses inside this file, so a
 * when over ChatMessage is exhaustive. userType is taken but not kept as a property, so a message
 * cannot report its role afterwards; priority starts at 16 for every subclass, and being a var it
 * can be changed later.
 */
sealed class ChatMessage private constructor(val userNick: String, userType: UserRole, var priority: Int = 16) {

    class ItemListMessage(userNick: String,
                          userType: UserRole,
                          val itemNames: List<String>,
                          val count: Int) :
            ChatMessage(userNick, userType)

    class CountMessage(userNick: String,
                       userType: UserRole,
                       val count: Int) :
            ChatMessage(userNick, userType)

    /**
     * giftCount and messageId have no default and must always be given; comboCount, tier and
     * silent fall back to 0, 0 and false.
     */
    class TextMessage(userNick: String,
                      userType: UserRole,
                      val giftCount: Int,
                      val comboCount: Int = 0,
                      val tier: Int = 0,
                      val silent: Boolean = false,
                      val message: String,
                      val messageId: String) :
            ChatMessage(userNick, userType)

    class PurchaseMessage(userNick: String,
                          userType: UserRole,
                          val priceVM: PriceOption,
                          val quantity: Int) :
            ChatMessage(userNick, userType)

    /**
     * emoji and label are nullable, so readers must handle a reaction that carries neither.
     */
    class ReactionMessage(userNick: String,
                          userType: UserRole,
                          val reactionCount: Int,
                          val duration: Int = 0,
                          val tier: Int = 0,
                          val emoji: String?,
                          val label: String?) :
            ChatMessage(userNick, userType)

    class JoinMessage(userNick: String,
                      userType: UserRole) :
            ChatMessage(userNick, userType)

    class LeaveMessage(userNick: String,
                       userType: UserRole) :
            ChatMessage(userNick, userType)

    class ItemsMessage(userNick: String,
                       userType: UserRole,
                       val itemNames: List<String>) :
            ChatMessage(userNick, userType)

    class PriceMessage(userNick: String,
                       userType: UserRole,
                       val priceVM: PriceOption) :
            ChatMessage(userNick, userType)

    /**
     * Buy, mute, kick, enter, exit, share, ping, follow, action and gift-buy rows take no role and
     * are always tagged UserRole.MEMBER.
     */
    class BuyMessage(userNick: String,
                     val priceVM: PriceOption) :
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
                        val priceVM: PriceOption,
                        val actionName: String) :
            ChatMessage(userNick, UserRole.MEMBER)

    class GiftBuyMessage(
            userNick: String,
            val priceVM: PriceOption
    ) : ChatMessage(userNick, UserRole.MEMBER)
}
