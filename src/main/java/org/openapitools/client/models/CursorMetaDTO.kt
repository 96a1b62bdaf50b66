package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Paging of a list: the cursor of the next page, null on the last one.
 */
data class CursorMetaDTO(
    @SerializedName("nextCursor")
    val nextCursor: String? = null
)
