package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** An image of my content: the URL its file is put to, and the one it is served from once it arrived. */
data class MyContentImageDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null,
    @SerializedName("contentUrl")
    val contentUrl: String? = null
)
