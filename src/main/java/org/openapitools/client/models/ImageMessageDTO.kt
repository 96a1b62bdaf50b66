package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A photo sent in a thread, with its sizes and thumbnails; a priced one is locked until bought.
 */
data class ImageMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("versions")
    val versions: ImageMessageVersionsDTO? = null,
    @SerializedName("thumbnails")
    val thumbnails: List<ImageDTO>? = null,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditDTO? = null,
    @SerializedName("isPurchased")
    val isPurchased: Boolean? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.IMAGE,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO()
