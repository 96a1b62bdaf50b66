package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A story item: its kind, review status, who may see it, its files and how long it shows.
 */
data class StoryItemDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: StoryItemTypeEnumDTO? = null,
    @SerializedName("status")
    val status: StoryItemStatusEnumDTO? = null,
    @SerializedName("privacy")
    val privacy: StoryItemPrivacyEnumDTO? = null,
    @SerializedName("media")
    val media: List<StoryMediumDTO> = emptyList(),
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("tags")
    val tags: List<StoryTagListTagDTO>? = null,
    /** When the item went live after its review; null until then. */
    @SerializedName("activatedAt")
    val activatedAt: String? = null,
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null,
    /** Where a highlight item's own preview picture is put, when it has one to upload. */
    @SerializedName("customPreviewImageUploadUrl")
    val customPreviewImageUploadUrl: String? = null
)
