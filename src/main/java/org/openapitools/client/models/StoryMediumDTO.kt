package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * One file of a story item: the content or one of its previews.
 */
data class StoryMediumDTO(
    @SerializedName("mediaKey")
    val mediaKey: MediaKey? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("contentUrl")
    val contentUrl: String? = null,
    @SerializedName("isBlurred")
    val isBlurred: Boolean? = null,
    @SerializedName("isOriginal")
    val isOriginal: Boolean? = null,
    /** Where the performer's own preview picture for the item is put, until it is uploaded. */
    @SerializedName("customPreviewImageUploadUrl")
    val customPreviewImageUploadUrl: String? = null,
    /** A medium still on the device (an upload in progress): its file and its preview's file. */
    @SerializedName("sourceUri")
    val sourceUri: String? = null,
    @SerializedName("thumbnailUri")
    val thumbnailUri: String? = null
) {
    enum class MediaKey(val value: String) {
        @SerializedName("first_frame_full_hd") FIRST_FRAME_FULL_HD("first_frame_full_hd"),
        @SerializedName("custom_preview_small") CUSTOM_PREVIEW_SMALL("custom_preview_small"),
        @SerializedName("preview_medium") PREVIEW_MEDIUM("preview_medium"),
        @SerializedName("custom_preview_secured_medium") CUSTOM_PREVIEW_SECURED_MEDIUM("custom_preview_secured_medium")
    }

    enum class Type(val value: String) {
        @SerializedName("image") IMAGE("image"),
        @SerializedName("video") VIDEO("video")
    }
}
