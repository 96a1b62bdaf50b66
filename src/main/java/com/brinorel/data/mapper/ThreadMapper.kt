/*
 * Turns server thread data, live JawsMessage events and conversation items that are still being
 * sent into thread-list view models. mapThread and mapThreads pick the mapper by thread id.
 * PREVIEW_THREAD_ID marks a thread built locally by toMockThreadDto or toPendingThreadDto, and
 * that thread becomes a PlaceholderViewModel. Every other thread becomes a ThreadViewModel.
 * mapJawsMessage builds a ThreadViewModel straight from a live message. It uses messageSummary for
 * localized preview text, ResourceProvider for strings and LoyaltyMapper for loyalty levels.
 */
package com.brinorel.data.mapper

import com.brinorel.audio.AppLogger
import com.brinorel.image.ResourceProvider
import com.brinorel.data.jaws.JawsMessage
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.model.threads.PlaceholderViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R
import com.brinorel.jaws.mapper.JawsDataMapper
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.formatToCurrencyString
import com.brinorel.ui.visibility.LoyaltyMapper
import com.brinorel.config.MediaUtils
import java.util.Calendar
import org.openapitools.client.models.MessageDTO
import org.openapitools.client.models.OfflineSurpriseMessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PartnerRequestDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.openapitools.client.models.StreakDTO
import org.openapitools.client.models.TextMessageDTO
import org.openapitools.client.models.ThreadDTO
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.OffsetDateTime

// Id of a thread built locally that does not exist on the server yet
private const val PREVIEW_THREAD_ID = Int.MIN_VALUE

/**
 * Holds no mutable state of its own: the three collaborators are passed in, so one instance can
 * map any number of threads.
 */
class ThreadMapper(
    private val resourceResolver: ResourceProvider,
    private val jawsDataMapper: JawsDataMapper,
    private val loyaltyMapper: LoyaltyMapper
) {

    /**
     * The partner name and text become empty strings when they are missing. The date is the last
     * message's creation time only when that message has both a body and a createdAt; otherwise it
     * is the current time.
     */
    private fun toPreviewThread(dto: ThreadDTO) = PlaceholderViewModel(
        partnerId = dto.partner?.id,
        partnerName = dto.partner?.name ?: "",
        text = dto.lastMessage?.body ?: "",
        messageTypeResource = messageTypeIcon(dto.lastMessage?.type),
        date = when {
            dto.lastMessage?.body != null -> {
                val time = dto.lastMessage?.createdAt?.toZonedDateTime()
                time?.let { DateTimeUtils.toGregorianCalendar(it) } ?: Calendar.getInstance()
            }
            else -> Calendar.getInstance()
        }
    )

    /**
     * The id and isBlocked fields are unwrapped with !!, so a DTO lacking either throws here.
     * isUnread treats a null count as zero: a count of 3 gives true, and null or 0 gives false.
     */
    private fun toThreadItem(dto: ThreadDTO) = ThreadViewModel(
        id = dto.id!!,
        partnerId = dto.partner?.id,
        partnerName = dto.partner?.name ?: "",
        uiLoyaltyLevelViewModel = dto.partner?.loyaltyLevel?.let { loyaltyMapper.mapLoyaltyLevel(it) },
        isUnread = (dto.unreadMessageCount ?: 0) > 0,
        text = dto.lastMessage?.body ?: "",
        visibility = dto.isDeleted,
        date = when {
            // With no last message or no body the date is now. Once a body exists, createdAt must
            // be non-null, because it is unwrapped.
            dto.lastMessage == null || dto.lastMessage?.body == null -> Calendar.getInstance()
            else -> DateTimeUtils.toGregorianCalendar(dto.lastMessage!!.createdAt!!.toZonedDateTime()) ?: Calendar.getInstance()
        },
        isBlocked = dto.isBlocked!!,
        messageTypeResource = messageTypeIcon(dto.lastMessage?.type),
        streakText = dto.streak?.let { streakText(it) },
        isPartnerOnline = dto.partner?.isConnectedToPerformer ?: false
    )

    /**
     * Maps each media-like type to its list icon. Text and any unlisted or null type give null, so
     * the row gets no icon resource.
     */
    private fun messageTypeIcon(type: MessageDTO.Type?) = when (type) {
        MessageDTO.Type.AUDIO -> R.drawable.ic_message_voice
        MessageDTO.Type.IMAGE -> R.drawable.ic_message_photo
        MessageDTO.Type.VIDEO -> R.drawable.ic_message_video
        MessageDTO.Type.CALLMINUSINFO -> R.drawable.ic_message_video_call
        MessageDTO.Type.OFFLINEMINUSSURPRISE -> R.drawable.ic_message_surprise
        MessageDTO.Type.STORYMINUSREPLY -> R.drawable.ic_message_story_reply
        MessageDTO.Type.GIFT -> R.drawable.ic_message_gift
        else -> null
    }

    /**
     * PREVIEW_THREAD_ID is Int.MIN_VALUE, so the two mappers cannot be confused for any real
     * positive id.
     */
    fun mapThread(thread: ThreadDTO) = when (thread.id) {
        PREVIEW_THREAD_ID -> toPreviewThread(thread)
        else -> toThreadItem(thread)
    }

    /**
     * Rebuilds a DTO from a placeholder, keeping only the partner id and the text. The partner
     * name is not carried over, so a round trip through mapThread gives an empty partnerName. The
     * preview id is set on both the thread and its message.
     */
    fun toMockThreadDto(mockedThread: PlaceholderViewModel): ThreadDTO {
        val message = TextMessageDTO(
            body = mockedThread.text,
            threadId = PREVIEW_THREAD_ID
        )

        val partner = PartnerDTO(
            id = mockedThread.partnerId,
        )

        return ThreadDTO(
            PREVIEW_THREAD_ID,
            partner,
            message,
            0,
            false
        )
    }

    /**
     * The partner type maps MEMBER to MEMBER and anything else, null included, to PERFORMER. The
     * sender is marked PERFORMER. messageTypeOf throws for non-media items, so only audio, image
     * or video items can be passed in.
     */
    fun toPendingThreadDto(partner: PartnerRequestDTO, message: ConversationItem): ThreadDTO {
        val threadPartner = PartnerDTO(
            id = partner.id,
            name = partner.name,
            type = when (partner.type) {
                PartnerRequestDTO.Type.MEMBER -> PartnerDTO.Type.MEMBER
                else -> PartnerDTO.Type.PERFORMER
            }
        )
        return ThreadDTO(
            PREVIEW_THREAD_ID,
            threadPartner,
            TextMessageDTO(
                body = sendingSummary(message),
                threadId = PREVIEW_THREAD_ID,
                type = messageTypeOf(message),
                sender = PartnerDTO(type = PartnerDTO.Type.PERFORMER),
                createdAt = message.dateTime
            ),
            0,
            false
        )
    }

    /**
     * Keeps the order and size of the input: each DTO yields exactly one list item.
     */
    fun mapThreads(threads: List<ThreadDTO>): List<ThreadListItem> {
        return threads.map { mapThread(it) }
    }


    /**
     * The performer is treated as the local side. When the performer sent the message, the row
     * names the receiver; otherwise it names the sender. The row is unread only for messages from
     * the other side. A null thread id becomes 0.
     */
    fun mapJawsMessage(jawsMessage: JawsMessage): ThreadViewModel {
        val sender = jawsDataMapper.toPartner(jawsMessage)
        val time = jawsDataMapper.toTime(jawsMessage)
        val type = jawsDataMapper.toMessageType(jawsMessage)
        val name =
            if (MediaUtils.isPerformer(sender)) jawsMessage.receiverName else jawsMessage.senderName
        val id =
            if (MediaUtils.isPerformer(sender)) jawsMessage.receiverId else jawsMessage.senderId

        return ThreadViewModel(
            id = jawsMessage.threadId ?: 0,
            partnerId = id,
            partnerName = name,
            uiLoyaltyLevelViewModel = sender.loyaltyLevel?.let { loyaltyMapper.mapLoyaltyLevel(it) },
            isUnread = !MediaUtils.isPerformer(sender),
            text = messageSummary(jawsMessage, sender, time, type),
            visibility = false,
            date = DateTimeUtils.toGregorianCalendar(time.toZonedDateTime()),
            isBlocked = jawsMessage.is_sender_blocked() == 1,
            messageTypeResource = messageTypeIcon(type)
        )
    }

    /**
     * Outgoing media summaries are fixed strings. Incoming ones insert the sender's name, which is
     * unwrapped and so must be present. A call-info summary ignores direction. Text and every
     * other type go through TextFormatter on the body, which gives an empty string when the body
     * is null.
     */
    private fun messageSummary(
        message: JawsMessage,
        sender: PartnerDTO,
        time: OffsetDateTime,
        type: MessageDTO.Type
    ): String {
        val isMe = MediaUtils.isPerformer(sender)
        val messageText = message.body ?: ""
        return when (type) {
            MessageDTO.Type.AUDIO -> when {
                isMe -> resourceResolver.getString(R.string.message_summary_audio_outgoing)
                else -> resourceResolver.getFormattedString(
                    R.string.message_summary_audio_incoming,
                    sender.name!!
                )
            }
            MessageDTO.Type.IMAGE -> when {
                isMe -> resourceResolver.getString(R.string.message_summary_image_outgoing)
                else -> resourceResolver.getFormattedString(
                    R.string.message_summary_image_incoming,
                    sender.name!!
                )
            }
            MessageDTO.Type.VIDEO -> when {
                isMe -> resourceResolver.getString(R.string.message_summary_video_outgoing)
                else -> resourceResolver.getFormattedString(
                    R.string.message_summary_video_incoming,
                    sender.name!!
                )
            }
            MessageDTO.Type.CALLMINUSINFO -> resourceResolver.getString(R.string.message_summary_videocall_ended)
            // A price of exactly 1 uses the singular template, CreditFormatter and the singular
            // currency word. A price above 1 uses the plural template and formatToCurrencyString.
            // The currency word comes from creditType, falls back to that type's text, and is
            // capitalized. For example, a price of 5 with COIN fills the plural template with the
            // formatted 5 and the capitalized plural coin word.
            MessageDTO.Type.OFFLINEMINUSSURPRISE -> {
                val messageDto: OfflineSurpriseMessageDTO =
                    jawsDataMapper.toOfflineSurpriseDto(message, sender, time)
                val eventName: String? = messageDto.price?.let { price ->
                    when {
                        1.toFloat() == price.toFloat() -> resourceResolver.getFormattedString(
                            R.string.message_offline_surprise_received_singular,
                            messageDto.price?.let {
                                CreditFormatter.format(it)
                            } ?: "",
                            (
                                when (messageDto.creditType) {
                                    PerformerPricingCreditDTO.CREDIT ->
                                        resourceResolver.getString(R.string.currency_credit_singular)
                                    PerformerPricingCreditDTO.COIN ->
                                        resourceResolver.getString(R.string.currency_coin_singular)
                                    else -> messageDto.creditType?.text ?: ""
                                }
                            ).capitalize()
                        )
                        1 < price -> resourceResolver.getFormattedString(
                            R.string.message_offline_surprise_received_plural,
                            messageDto.price?.let {
                                it.formatToCurrencyString(messageDto.creditType)
                            } ?: "",
                            (
                                when (messageDto.creditType) {
                                    PerformerPricingCreditDTO.CREDIT ->
                                        resourceResolver.getString(R.string.currency_credit_plural)
                                    PerformerPricingCreditDTO.COIN ->
                                        resourceResolver.getString(R.string.currency_coin_plural)
                                    else -> messageDto.creditType?.text ?: ""
                                }
                            ).capitalize()
                        )
                        else -> {
                            AppLogger.logError(RuntimeException("Price was null in OfflineSurprise in getMessage"))
                            messageDto.body
                        }
                    }
                } ?: run {
                    AppLogger.logError(
                        RuntimeException("Price was null in OfflineSurprise in getMessage")
                    )
                    messageDto.body
                }

                // eventName is still null only when the body fallback was null. In that case the
                // plural template gets "..." as its amount.
                when (eventName) {
                    null -> resourceResolver.getFormattedString(
                        R.string.message_offline_surprise_received_plural,
                        "..."
                    )
                    else -> eventName
                }
            }
            else -> TextFormatter.format(messageText).orEmpty()
        }
    }

    /**
     * Gives the "sending" summary shown while media is being sent. Non-media items give an empty
     * string instead of failing.
     */
    private fun sendingSummary(message: ConversationItem) = when (message) {
        is ConversationItem.AudioMediaItem -> resourceResolver.getString(R.string.message_summary_audio_sending)
        is ConversationItem.ImageMediaItem -> resourceResolver.getString(R.string.message_summary_image_sending)
        is ConversationItem.VideoMediaItem -> resourceResolver.getString(R.string.message_summary_video_sending)
        else -> ""
    }

    /**
     * Only the three media item kinds have a send type. Any other kind throws
     * IllegalStateException, which aborts toPendingThreadDto.
     */
    private fun messageTypeOf(message: ConversationItem) = when (message) {
        is ConversationItem.AudioMediaItem -> MessageDTO.Type.AUDIO
        is ConversationItem.ImageMediaItem -> MessageDTO.Type.IMAGE
        is ConversationItem.VideoMediaItem -> MessageDTO.Type.VIDEO
        else -> throw IllegalStateException("message type is not sent")
    }

    /**
     * Both streak fields must be present or the row shows no streak text. With length 5 the text
     * is "5" and a fixed marker, plus a second marker when the streak expires within three hours.
     */
    private fun streakText(dto: StreakDTO): String? = if (dto.streakLength != null && dto.isExpiringIn3Hours != null) {
        with(dto) {
            "${streakLength!!.toInt()}\uD83D\uDD25" + if (isExpiringIn3Hours!!) "⌛" else ""
        }
    } else null


}
