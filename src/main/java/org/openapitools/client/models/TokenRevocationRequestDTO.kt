package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class TokenRevocationRequestDTO(
    @SerializedName("token")
    val token: String,
    @SerializedName("clientId")
    val clientId: String
)
