package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Sends the message template [templateId] to [recipientIds] at [price] per message opened. */
data class SendMassMessageRequestDTO(
    @SerializedName("templateId")
    val templateId: Int,
    @SerializedName("price")
    val price: Float,
    @SerializedName("recipientIds")
    val recipientIds: List<Int>? = null
)
