package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A surprise a member sent while the performer was offline: its price in the given credit type.
 */
data class OfflineSurpriseMessageDTO(
    @SerializedName("id")
    override val id: Int? = null,
    @SerializedName("customText")
    val customText: String? = null,
    @SerializedName("assets")
    val assets: Any? = null,
    @SerializedName("body")
    override val body: String? = null,
    @SerializedName("price")
    val price: Float? = null,
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditDTO? = null,
    @SerializedName("type")
    override val type: MessageDTO.Type? = MessageDTO.Type.OFFLINEMINUSSURPRISE,
    @SerializedName("sender")
    override val sender: PartnerDTO? = null,
    @SerializedName("createdAt")
    override val createdAt: OffsetDateTime? = null
) : MessageDTO()
