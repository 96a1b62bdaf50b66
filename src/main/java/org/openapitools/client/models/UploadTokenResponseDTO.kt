package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A media message's upload token: the message, its thread and where its file is put. */
data class UploadTokenResponseDTO(
    @SerializedName("data")
    val data: MediaUploadTokenDTO? = null
)
