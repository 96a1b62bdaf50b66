package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The message as the server stored it. */
data class SendMessageResponseDTO(
    @SerializedName("data")
    val data: MessageDTO? = null
)
