package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A performer's profile pictures by category.
 */
data class ProfileProfilePicturesDTO(
    @SerializedName("glamour")
    val glamour: List<ProfileProfilePictureDTO>? = null,
    @SerializedName("erotic")
    val erotic: List<ProfileProfilePictureDTO>? = null
)
