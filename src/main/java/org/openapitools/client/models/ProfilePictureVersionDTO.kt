/*
 * Gson reads each version's size key as MediaKey and its address as contentUri.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * One rendered size of a profile picture.
 */
data class ProfilePictureVersionDTO(
    @SerializedName("mediaKey")
    val mediaKey: MediaKey? = null,
    @SerializedName("contentUri")
    val contentUri: String? = null
) {
    /**
     * The constant names replace the x with an underscore and start with one, because Kotlin names
     * can't hold an x-separated size or begin with a digit.
     */
    enum class MediaKey(val value: String) {
        @SerializedName("800x600.jpg")
        _800_600_JPG("800x600.jpg"),

        /**
         * 1600x900 and 900x1600 have the same pixel count, one landscape and one portrait.
         */
        @SerializedName("1600x900.jpg")
        _1600_900_JPG("1600x900.jpg"),

        @SerializedName("900x1600.jpg")
        _900_1600_JPG("900x1600.jpg")
    }
}
