package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A page of news, newest first; meta.nextCursor asks for the next page, null on the last. */
data class NewsListResponseDTO(
    @SerializedName("data")
    val data: List<NewsDTO>? = null,
    @SerializedName("meta")
    val meta: CursorMetaDTO? = null
)
