package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A message to send to many members: its [text] and the attachments uploaded for it. */
data class MessageTemplateRequestDTO(
    @SerializedName("text")
    val text: String,
    @SerializedName("attachmentIds")
    val attachmentIds: List<Int>? = null
)
