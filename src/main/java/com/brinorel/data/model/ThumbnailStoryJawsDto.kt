/*
 * Gson-mapped thumbnail location and dimensions for a story; any field may arrive as null.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class ThumbnailStoryJawsDto(
    @SerializedName("url") val url: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?
)
