package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A folder of my content, with its text, who sees it and its images. */
data class MyContentFolderDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("privacy")
    val privacy: CreateMyContentDTO.Privacy? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("images")
    val images: List<MyContentImageDTO>? = null
)
