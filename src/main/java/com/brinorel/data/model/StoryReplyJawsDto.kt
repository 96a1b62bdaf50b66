/*
 * Gson-mapped reply pairing its text with the story it answers; either may be null.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class StoryReplyJawsDto(
    @SerializedName("text") val text: String?,
    @SerializedName("story") val story: StoryJawsDto?
)
