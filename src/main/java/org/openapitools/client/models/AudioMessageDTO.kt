package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A voice message sent in a thread.
 */
data class AudioMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("versions")
    val versions: List<AudioDTO>? = null,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditDTO? = null,
    @SerializedName("isPurchased")
    val isPurchased: Boolean? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.AUDIO,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO()
