/*
 * One kind of MessageDTO: it fills the shared message fields (id, body, type, sender, creation
 * time) and adds the story item replied to, whether that item is a highlight, the reply's status
 * and thumbnails. The type defaults to STORYMINUSREPLY, so a reply built in Kotlin without a type
 * still reports itself as a story reply.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A member's reply to one of the performer's story items or highlights.
 */
data class StoryReplyMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("storyItemId")
    val storyItemId: Int? = null,
    @SerializedName("isHighlighted")
    val isHighlighted: Boolean? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("thumbnails")
    val thumbnails: List<ImageDTO>? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.STORYMINUSREPLY,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO() {
    /**
     * The reply's status as the server sends it, "active" or "expired".
     */
    enum class Status(val value: String) {
        @SerializedName("active") ACTIVE("active"),
        @SerializedName("expired") EXPIRED("expired")
    }
}
