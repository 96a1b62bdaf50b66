/*
 * Gson-mapped reference to a story and one of its items by id, with optional thumbnail, message
 * and highlight flag.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class StoryJawsDto(
    @SerializedName("storyId") val storyId: Int?,
    @SerializedName("storyItemId") val storyItemId: Int?,
    @SerializedName("thumbnail") val thumbnail: ThumbnailStoryJawsDto?,
    @SerializedName("message") val message: String?,
    @SerializedName("isHighlighted") val isHighlighted: Boolean?
)
