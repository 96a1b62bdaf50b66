package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Sends the message template [templateId] at [price] per message opened to the recipients but [excludedRecipientIds]. */
data class SendMassMessageRequestDTO(
    @SerializedName("templateId")
    val templateId: Int,
    @SerializedName("price")
    val price: Float,
    @SerializedName("excludedRecipientIds")
    val excludedRecipientIds: List<Int>? = null
)
