package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The text of a message to send. */
data class SendMessageRequestDataDTO(
    @SerializedName("message")
    val message: String? = null
)
