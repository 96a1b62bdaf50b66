package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * One crop of a profile picture: its aspect ratio's name, the image it is cut from and the area.
 */
data class ProfilePictureCropDTO(
    @SerializedName("name")
    val name: Name? = null,
    @SerializedName("source")
    val source: Source? = null,
    @SerializedName("area")
    val area: ProfilePictureCropAreaDTO? = null
) {
    enum class Name(val value: String) {
        @SerializedName("16_9") _16_9("16_9"),
        @SerializedName("4_3") _4_3("4_3"),
        @SerializedName("portrait") PORTRAIT("portrait")
    }

    enum class Source(val value: String) {
        @SerializedName("original") ORIGINAL("original")
    }
}
