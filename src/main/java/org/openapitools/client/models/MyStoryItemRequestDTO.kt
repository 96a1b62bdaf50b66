package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A story item to create: its media type and whether it is free or for paying fans.
 */
data class MyStoryItemRequestDTO(
    @SerializedName("type")
    val type: Type,
    @SerializedName("privacy")
    val privacy: Privacy?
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
