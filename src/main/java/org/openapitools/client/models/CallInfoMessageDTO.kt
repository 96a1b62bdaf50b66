/*
 * MessageDTO's adapter reads a message as this class when its type is "call-info". The type
 * defaults to CALLMINUSINFO, so an instance built in code carries the matching tag.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A video call between the two, started or missed.
 */
data class CallInfoMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("event")
    val event: Event? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.CALLMINUSINFO,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO() {
    /**
     * Gson's enum adapter turns an event string not listed here into null rather than failing.
     */
    enum class Event(val value: String) {
        @SerializedName("started") STARTED("started"),
        @SerializedName("missed") MISSED("missed")
    }
}
