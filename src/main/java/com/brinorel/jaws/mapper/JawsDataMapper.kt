package com.brinorel.jaws.mapper

import com.brinorel.data.jaws.JawsMessage
import com.brinorel.data.model.MessageDTOWrapper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.openapitools.client.models.MessageDTO
import org.openapitools.client.models.OfflineSurpriseMessageDTO
import org.openapitools.client.models.PartnerDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.threeten.bp.OffsetDateTime

/**
 * Reads the messages the messaging socket delivers: the first argument of an event is the message
 * as JSON.
 */
class JawsDataMapper(private val gson: Gson) {

    /** The message, or null when the event carries none or it can't be read. */
    fun mapMessage(args: Array<Any>?): JawsMessage? {
        val json = args?.firstOrNull() ?: return null
        return try {
            gson.fromJson(json.toString(), JawsMessage::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /** Who wrote the message: the member, or else the performer. */
    fun toPartner(message: JawsMessage): PartnerDTO = PartnerDTO(
        id = message.senderId,
        name = message.senderName,
        type = if (message.participant?.isMember == true) PartnerDTO.Type.MEMBER else PartnerDTO.Type.PERFORMER
    )

    /** When the message was written; now when it doesn't say. */
    fun toTime(message: JawsMessage): OffsetDateTime =
        message.createdAt?.let { OffsetDateTime.parse(it) } ?: OffsetDateTime.now()

    /** The message's kind; an unknown or missing one is plain text. */
    fun toMessageType(message: JawsMessage): MessageDTO.Type =
        MessageDTO.Type.values().firstOrNull { it.value == message.type } ?: MessageDTO.Type.TEXT

    /** An offline surprise: its price and credit type come in the message's data. */
    fun toOfflineSurpriseDto(message: JawsMessage, sender: PartnerDTO, time: OffsetDateTime) = OfflineSurpriseMessageDTO(
        body = message.body,
        price = (message.data?.get("price") as? Number)?.toFloat(),
        creditType = (message.data?.get("creditType") as? String)?.let { PerformerPricingCreditDTO.parse(it) },
        sender = sender,
        createdAt = time
    )

    /**
     * The message as a thread page gives it: the event's fields and its data's, with the sender and
     * the time read as above; it has arrived, so its upload is done.
     */
    fun toWrapper(message: JawsMessage): MessageDTOWrapper {
        val json = gson.toJsonTree(message).asJsonObject
        message.data?.forEach { (key, value) -> json.add(key, gson.toJsonTree(value)) }
        json.addProperty("type", toMessageType(message).value)
        json.add("sender", gson.toJsonTree(toPartner(message)))
        json.add("createdAt", gson.toJsonTree(toTime(message)))
        return MessageDTOWrapper(MessageDTOWrapper.UploadStatus.SUCCESS, gson.fromJson(json, MessageDTO::class.java), message.id ?: 0)
    }
}
