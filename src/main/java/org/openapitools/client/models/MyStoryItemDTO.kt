package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * An item of the performer's own story: its media, review status ("created", "rejected", ...),
 * who may see it, how long a video runs and how long until it expires (seconds).
 */
data class MyStoryItemDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("privacy")
    val privacy: Privacy? = null,
    @SerializedName("media")
    val media: List<StoryMediumDTO>? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("expiresIn")
    val expiresIn: Int? = null,
    /** Where the item's file is put, in the answer that creates the item. */
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null
) {
    enum class Type(val value: String) {
        @SerializedName("image")
        IMAGE("image"),

        @SerializedName("video")
        VIDEO("video")
    }

    enum class Privacy(val value: String) {
        @SerializedName("free")
        FREE("free"),

        @SerializedName("premium")
        PREMIUM("premium")
    }
}
