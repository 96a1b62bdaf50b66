package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A new profile picture: its category and the crops the server makes of the uploaded image.
 */
data class CreateProfilePictureDTO(
    @SerializedName("category")
    val category: Category? = null,
    @SerializedName("crops")
    val crops: List<ProfilePictureCropDTO>? = null
) {
    enum class Category(val value: String) {
        @SerializedName("glamour") GLAMOUR("glamour"),
        @SerializedName("erotic") EROTIC("erotic")
    }
}
