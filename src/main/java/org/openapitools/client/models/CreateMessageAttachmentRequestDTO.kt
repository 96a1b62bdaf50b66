package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Asks for a place to upload an attachment of [mediaType]; [isPaid] when members pay to open it. */
data class CreateMessageAttachmentRequestDTO(
    @SerializedName("mediaType")
    val mediaType: AttachmentMediaTypeDTO,
    @SerializedName("isPaid")
    val isPaid: Boolean
)
