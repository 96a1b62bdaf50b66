package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A profile picture in one size, as a performer's profile lists it.
 */
data class ProfileProfilePictureDTO(
    @SerializedName("mediaKey")
    val mediaKey: MediaKey? = null,
    @SerializedName("url")
    val url: String? = null
) {
    enum class MediaKey(val value: String) {
        @SerializedName("800x600.jpg")
        _800_600_JPG("800x600.jpg")
    }
}
