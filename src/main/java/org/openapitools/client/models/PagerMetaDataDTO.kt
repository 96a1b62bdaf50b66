package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Where the next page of a list starts; null on its last page. */
data class PagerMetaDataDTO(
    @SerializedName("nextCursor")
    val nextCursor: String? = null
)
