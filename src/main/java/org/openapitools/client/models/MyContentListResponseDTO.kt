/*
 * The folders of my content, each with its images, under data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MyContentListResponseDTO(
    @SerializedName("data")
    val data: List<MyContentFolderDTO>? = null
)
