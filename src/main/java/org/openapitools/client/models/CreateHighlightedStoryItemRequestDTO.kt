package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A new item of a highlight: its type, the uploaded files (by id), a note's layout, and whether it is highlighted. */
data class CreateHighlightedStoryItemRequestDTO(
    @SerializedName("type")
    val type: StoryItemTypeEnumDTO,
    @SerializedName("files")
    val files: List<String>,
    @SerializedName("note")
    val note: StoryItemNoteDTO? = null,
    @SerializedName("highlighted")
    val highlighted: Boolean = true
)
