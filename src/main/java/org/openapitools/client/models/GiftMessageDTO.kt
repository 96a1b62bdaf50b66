package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A gift a member sent, shown by its name and picture.
 */
data class GiftMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("giftName")
    val giftName: String? = null,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.GIFT,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO()
