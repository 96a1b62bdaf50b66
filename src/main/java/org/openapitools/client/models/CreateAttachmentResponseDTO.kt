package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A new attachment: its [id] and the URL its bytes are uploaded to. */
data class CreateAttachmentResponseDataDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null
)

data class CreateAttachmentResponseDTO(
    @SerializedName("data")
    val `data`: CreateAttachmentResponseDataDTO? = null
)
