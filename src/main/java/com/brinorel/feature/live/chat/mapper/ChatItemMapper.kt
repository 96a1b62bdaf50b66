/*
 * Turns live-show socket events and local show events into ChatMessage items for the chat list.
 * Chat lines (AddLine) first get a role from RoleResolver, then text from resolveText and
 * decodeMessage, which prefer a predefined text, then a base64 payload, then the plain msg; the
 * role picks nickname, icon and colours. Purchase, action and price events turn their amounts into
 * price options via PricesMapperFacade, while game, VIP, watcher, timer and goal events become
 * localized system, join or leave lines through ResourceProvider. The mapper keeps no mutable
 * state, so its methods can be called in any order.
 */
package com.brinorel.feature.live.chat.mapper

import android.content.Context
import android.util.Base64
import com.brinorel.audio.AppLogger
import com.brinorel.image.ResourceProvider
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.role.RoleResolver
import com.brinorel.live.role.UserRole
import com.brinorel.domain.live.usecase.message.MessageDeletedEvent
import com.brinorel.modelcenter.R
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.visibility.Loyalty
import com.brinorel.ui.visibility.LoyaltyMapper
import java.nio.charset.StandardCharsets
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.openapitools.client.models.PredefinedMessageDTO

/**
 * Each method builds one item from its arguments alone; results depend only on the injected
 * mappers, the price facade and the string resources.
 */
class ChatItemMapper(
    private val loyaltyMapper: LoyaltyMapper,
    private val userTypeMapper: RoleResolver,
    private val pricesMapperFacade: PricesMapperFacade,
    private val resourceResolver: ResourceProvider,
    context: Context,
) {

    fun toKickMessage(userNick: String): ChatMessage.KickMessage = ChatMessage.KickMessage(userNick = userNick)

    fun toItemsMessage(userNick: String, itemNames: List<String>): ChatMessage.ItemsMessage =
        ChatMessage.ItemsMessage(userNick = userNick, role = UserRole.MEMBER, items = itemNames)

    /**
     * Item messages always carry the MEMBER role; the list variant keeps the raw Int price and
     * does not go through the price facade.
     */
    fun toItemListMessage(userNick: String, itemNames: List<String>, price: Int): ChatMessage.ItemListMessage =
        ChatMessage.ItemListMessage(
            userNick = userNick,
            role = UserRole.MEMBER,
            items = itemNames,
            price = price,
        )

    /**
     * The credit price is converted to Float before it reaches toPriceOption, with the credit type
     * fixed to CREDIT; gift purchases below pass the Int coin price with COIN instead.
     */
    fun toBuyMessage(userNick: String, price: Int): ChatMessage.BuyMessage =
        ChatMessage.BuyMessage(
            userNick = userNick,
            price = pricesMapperFacade.toPriceOption(
                price = price.toFloat(),
                creditType = PerformerPricingCreditDTO.CREDIT,
            ),
        )

    fun toGiftBuyMessage(userNick: String, coinPrice: Int): ChatMessage.GiftBuyMessage =
        ChatMessage.GiftBuyMessage(
            userNick = userNick,
            price = pricesMapperFacade.toPriceOption(
                price = coinPrice,
                creditType = PerformerPricingCreditDTO.COIN,
            ),
        )

    /**
     * The role here comes from the user's type alone, unlike chat lines, which also pass the line
     * type to resolveRole.
     */
    fun toLeaveMessage(input: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto): ChatMessage.LeaveMessage =
        ChatMessage.LeaveMessage(
            userNick = input.userNick,
            role = userTypeMapper.resolveRole(input.userType),
        )

    /**
     * Loyalty goes through mapUser on the user's loyalty data and keeps only its level; chat lines
     * use map instead.
     */
    fun toCountMessage(input: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto): ChatMessage.CountMessage =
        ChatMessage.CountMessage(
            userNick = input.userNick,
            role = userTypeMapper.resolveRole(input.userType),
            loyalty = loyaltyMapper.mapUser(input.loyaltyData).level,
        )

    fun toTextMessage(input: LiveEventFuncDto.AddLine, predefinedMessages: List<PredefinedMessageDTO>): ChatMessage? {
        // Only the first element of data is read; an empty list or a first element of another type
        // throws here instead of returning null.
        val data = input.data[0] as LiveEventFuncDto.AddLine.AddLineDataDto
        val role = userTypeMapper.resolveRole(data.memberType, data.type)
        // Lines carrying surpInfoOBJ yield no chat item and, unlike a line with no resolvable
        // text, are not logged; the role has already been resolved by this point.
        if (data.surpInfoOBJ != null) return null
        // Each branch builds the same TextMessage shape and differs only in nickname, icon and
        // colours; the when has no else, so a new UserRole value needs its own branch here.
        return when (role) {
            UserRole.MEMBER -> {
                // Only members get a loyalty badge, its background colour and the highlight, which
                // is on only when the mapped loyalty equals Loyalty.CASANOVA.
                val loyalty = loyaltyMapper.map(data.loyaltyData)
                resolveText(data, predefinedMessages)?.let { message ->
                    ChatMessage.TextMessage(
                        userNick = data.userNick,
                        role = role,
                        foreground = R.color.white,
                        loyaltyImage = loyalty.level,
                        loyaltyBackground = loyalty.colorRes,
                        highlight = loyalty == Loyalty.CASANOVA,
                        message = message,
                        messageId = data.id,
                    )
                } ?: run {
                    // Reached when resolveText gives null, which happens when there is no usable
                    // predefined text and both base64Msg and msg are null; the line is dropped and
                    // reported.
                    AppLogger.logException(IllegalStateException("Message is null. data = $data"))
                    null
                }
            }

            UserRole.GUEST ->
                resolveText(data, predefinedMessages)?.let { message ->
                    ChatMessage.TextMessage(
                        userNick = data.userNick,
                        role = role,
                        foreground = R.color.white,
                        loyaltyBackground = R.color.loyalty_no_data,
                        message = message,
                        messageId = data.id,
                    )
                } ?: run {
                    AppLogger.logException(IllegalStateException("Message is null. data = $data"))
                    null
                }

            // The nickname sent with the line is replaced by a localized label, so every performer
            // line shows the same name.
            UserRole.PERFORMER ->
                resolveText(data, predefinedMessages)?.let { message ->
                    ChatMessage.TextMessage(
                        userNick = resourceResolver.getString(R.string.live_messaging_performer_nickname),
                        role = role,
                        foreground = R.color.white,
                        loyaltyImage = R.drawable.ic_performer,
                        loyaltyBackground = R.color.performer_message,
                        message = message,
                        messageId = data.id,
                    )
                } ?: run {
                    AppLogger.logException(IllegalStateException("Message is null. data = $data"))
                    null
                }

            // A malformed base64 payload goes through decodeMessage, which falls back to msg.
            UserRole.ADMIN -> {
                // Admin lines ignore predefined messages and use the raw text only
                decodeMessage(data)?.let { message ->
                    ChatMessage.TextMessage(
                        userNick = data.userNick,
                        role = role,
                        foreground = R.color.white,
                        loyaltyImage = R.drawable.ic_headphones,
                        loyaltyBackground = R.color.admin_message,
                        message = message,
                        messageId = data.id,
                    )
                } ?: run {
                    AppLogger.logException(IllegalStateException("Message is null. data = $data"))
                    null
                }
            }
        }
    }

    fun toPurchaseMessage(startSurprise: LiveEventFuncDto.StartSurprise): ChatMessage {
        // Same single-element precondition as toTextMessage; the member id serves as the nickname.
        val data = startSurprise.data[0] as LiveEventFuncDto.StartSurprise.SurpriseDto
        // A missing surpriseType gives a price of 0.0 with a null credit type, so the line is
        // still produced.
        return ChatMessage.PurchaseMessage(
            userNick = data.memberid,
            role = UserRole.MEMBER,
            price = pricesMapperFacade.toPriceOption(
                price = data.surpriseType?.price ?: 0.0,
                creditType = data.surpriseType?.creditType,
            ),
            loyalty = loyaltyMapper.map(data.loyaltyData).level,
        )
    }

    fun toActionMessage(action: LiveEventFuncDto.StartActionRequest): ChatMessage.ActionMessage {
        // firstOrNull makes an empty data list safe here: the result has an empty nick, a price of
        // 0 and an empty action name.
        val data = action.data.firstOrNull()
        return ChatMessage.ActionMessage(
            userNick = data?.memberId ?: "",
            price = pricesMapperFacade.toPriceOption(
                price = data?.price ?: 0,
                creditType = PerformerPricingCreditDTO.parse(data?.creditType),
            ),
            action = data?.name ?: "",
        )
    }

    /**
     * Reads the same surprise payload as toPurchaseMessage but leaves out the loyalty level.
     */
    fun toPriceMessage(startSurprise: LiveEventFuncDto.StartSurprise): ChatMessage {
        val data = startSurprise.data[0] as LiveEventFuncDto.StartSurprise.SurpriseDto
        return ChatMessage.PriceMessage(
            userNick = data.memberid,
            role = UserRole.MEMBER,
            price = pricesMapperFacade.toPriceOption(
                price = data.surpriseType?.price ?: 0.0,
                creditType = data.surpriseType?.creditType,
            ),
        )
    }

    /**
     * Follows the same first-element, role and surpInfoOBJ steps as toTextMessage, but every role,
     * admin included, goes through resolveText, so admin reactions can use predefined texts;
     * members and guests share the final else branch and get no loyalty icon or background.
     */
    fun toReactionMessage(input: LiveEventFuncDto.AddLine, predefinedMessages: List<PredefinedMessageDTO>): ChatMessage? {
        val data = input.data[0] as LiveEventFuncDto.AddLine.AddLineDataDto
        val role = userTypeMapper.resolveRole(data.memberType, data.type)
        if (data.surpInfoOBJ != null) return null
        // Base64 here goes through decodeMessage, so admin reactions fall back to msg on a bad
        // payload, as admin text lines do.
        return resolveText(data, predefinedMessages)?.let { message ->
            when (role) {
                UserRole.ADMIN -> ChatMessage.ReactionMessage(
                    userNick = data.userNick,
                    role = role,
                    foreground = R.color.white,
                    loyaltyImage = R.drawable.ic_headphones,
                    loyaltyBackground = R.color.admin_message,
                    message = message,
                    messageId = data.id,
                )

                // As with text lines, the performer's name is the localized label, not the
                // nickname sent with the line.
                UserRole.PERFORMER -> ChatMessage.ReactionMessage(
                    userNick = resourceResolver.getString(R.string.live_messaging_performer_nickname),
                    role = role,
                    foreground = R.color.white,
                    loyaltyImage = R.drawable.ic_performer,
                    loyaltyBackground = R.color.performer_message,
                    message = message,
                    messageId = data.id,
                )

                else -> ChatMessage.ReactionMessage(
                    userNick = data.userNick,
                    role = role,
                    foreground = R.color.white,
                    message = message,
                    messageId = data.id,
                )
            }
        } ?: run {
            AppLogger.logException(IllegalStateException("Message is null. data = $data"))
            null
        }
    }

    fun toMessageDeletedEvent(input: LiveEventNotificationDto.MessageDeleted): MessageDeletedEvent {
        // ids is null when data is empty or the first entry has no payload, and that null is
        // passed on unchanged.
        val ids = input.data.getOrNull(0)?.payload?.ids
        return MessageDeletedEvent(ids = ids)
    }

    /**
     * A null username is shown as an empty string; the game's title resource is resolved to text
     * before it is placed in the message.
     */
    fun toMemberAcceptedMessage(game: GameDescriptor, username: String?): ChatMessage.SystemMessage =
        ChatMessage.SystemMessage(
            message = resourceResolver.getFormattedString(R.string.private_game_member_accepted_invitation, username ?: "", resourceResolver.getString(game.titleRes)),
        )

    fun toPerformerAcceptedMessage(game: GameDescriptor): ChatMessage.SystemMessage =
        ChatMessage.SystemMessage(
            message = resourceResolver.getFormattedString(R.string.private_game_performer_accepted_invitation, resourceResolver.getString(game.titleRes)),
        )

    fun toMemberDeclinedMessage(game: GameDescriptor, username: String?): ChatMessage.SystemMessage =
        ChatMessage.SystemMessage(
            message = resourceResolver.getFormattedString(R.string.private_game_member_declined_invitation, username ?: ""),
        )

    fun toMemberEndedMessage(game: GameDescriptor, username: String?): ChatMessage.SystemMessage =
        ChatMessage.SystemMessage(
            message = resourceResolver.getFormattedString(R.string.private_game_member_ended_game, username ?: ""),
        )

    fun toInvitationSentMessage(game: GameDescriptor, username: String?): ChatMessage.SystemMessage =
        ChatMessage.SystemMessage(
            message = resourceResolver.getFormattedString(R.string.private_game_invitation_sent_to_member, username ?: ""),
        )

    /** A member joined the VIP show; the studio's admin shows as such. */
    fun mapVipJoined(username: String, isAdmin: Boolean): ChatMessage =
        ChatMessage.JoinMessage(userNick = username, role = if (isAdmin) UserRole.ADMIN else UserRole.MEMBER)

    fun mapVipLeft(username: String): ChatMessage = ChatMessage.LeaveMessage(userNick = username, role = UserRole.MEMBER)

    /**
     * An admin entering gets a JoinMessage with the ADMIN role, while anyone else gets a bare
     * EnterMessage carrying only the nickname.
     */
    fun mapWatcherEntered(username: String, isAdmin: Boolean): ChatMessage =
        if (isAdmin) ChatMessage.JoinMessage(userNick = username, role = UserRole.ADMIN) else ChatMessage.EnterMessage(username)

    /** A member came in, with the member's loyalty level. */
    fun mapWatcherEnteredDetailed(username: String, isAdmin: Boolean, loyaltyLevel: Int): ChatMessage =
        ChatMessage.CountMessage(userNick = username, role = if (isAdmin) UserRole.ADMIN else UserRole.MEMBER, loyalty = loyaltyLevel)

    /**
     * Timer lines put timerDuration into the string resource as its single format argument,
     * through system.
     */
    fun mapTimerStarted(timerDuration: Int, timerId: String): ChatMessage =
        system(R.string.live_chat_timer_started, timerDuration)

    fun mapTimerUpdated(timerDuration: Int, timerId: String): ChatMessage =
        system(R.string.live_chat_timer_updated, timerDuration)

    /**
     * Takes timerId before timerDuration, the reverse of the other timer mappers, so positional
     * callers must keep that order.
     */
    fun mapTimerFinished(timerId: String, timerDuration: Int): ChatMessage =
        system(R.string.live_chat_timer_finished, timerDuration)

    fun mapTimerPaused(timerDuration: Int, timerId: String): ChatMessage =
        system(R.string.live_chat_timer_paused, timerDuration)

    fun mapTimerCancelled(timerId: String): ChatMessage =
        ChatMessage.SystemMessage(message = resourceResolver.getString(R.string.live_chat_timer_cancelled))

    fun mapGoalReached(goalName: String, isSystemUser: Boolean): ChatMessage =
        ChatMessage.SystemMessage(message = resourceResolver.getFormattedString(R.string.live_chat_goal_reached, goalName))

    private fun system(text: Int, seconds: Int): ChatMessage =
        ChatMessage.SystemMessage(message = resourceResolver.getFormattedString(text, seconds))

    // Uses the predefined text for the message key when there is one, else the line's own text
    private fun resolveText(data: LiveEventFuncDto.AddLine.AddLineDataDto, predefinedMessages: List<PredefinedMessageDTO>): String? {
        val messageKey = data.msgKey
        // A null or empty key skips the predefined lookup entirely and goes straight to the line's
        // own text.
        if (messageKey.isNullOrEmpty()) {
            return decodeMessage(data)
        }
        // The lookup is a linear scan in which the first entry with a matching id wins; for
        // example a key "k" with no matching entry falls through to decodeMessage.
        val predefinedMessage = predefinedMessages.firstOrNull { it.messageId == messageKey }
        val text = predefinedMessage?.text
        return if (text != null) {
            // A predefined text is run through TextFormatter; if that returns null the line's own
            // text is used, so a matching key never drops a line that has text of its own.
            TextFormatter.format(text) ?: decodeMessage(data)
        } else {
            decodeMessage(data)
        }
    }

    // Prefers the base64 payload and falls back to the plain message if it is missing or malformed
    private fun decodeMessage(data: LiveEventFuncDto.AddLine.AddLineDataDto): String? = try {
        // A present base64Msg is decoded with Base64.DEFAULT and read as UTF-8, and is used even
        // when msg is also set; msg is used only when base64Msg is null.
        data.base64Msg?.let { String(Base64.decode(it, Base64.DEFAULT), StandardCharsets.UTF_8) }
            ?: data.msg
    } catch (e: IllegalArgumentException) {
        // Base64.decode signals bad input with IllegalArgumentException, the only exception caught
        // here; the error is logged and msg is returned, which may itself be null.
        AppLogger.logError("Invalid base64 string", e)
        data.msg
    }
}
