/*
 * A plain text message in a thread: it fills MessageDTO's shared fields and adds the id of its
 * thread. Unlike VideoMessageDTO and StoryReplyMessageDTO, its type has no default and stays null
 * unless it is set.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class TextMessageDTO(
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = null,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null,
    @SerializedName("threadId")
    val threadId: Int? = null
) : MessageDTO()
