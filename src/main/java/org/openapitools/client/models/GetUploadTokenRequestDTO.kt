package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The body that asks for a media message's upload token. */
data class GetUploadTokenRequestDTO(
    @SerializedName("data")
    val data: GetUploadTokenRequestDataDTO
)
