package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A video sent in a thread, with its thumbnails; a priced one is locked until bought.
 */
data class VideoMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("versions")
    val versions: VideoMessageVersionsDTO? = null,
    @SerializedName("thumbnails")
    val thumbnails: List<ImageDTO>? = null,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditDTO? = null,
    @SerializedName("isPurchased")
    val isPurchased: Boolean? = null,
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.VIDEO,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO()
