package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A crop's rectangle, by its top left and bottom right corners. */
data class ProfilePictureCropAreaDTO(
    @SerializedName("topLeft")
    val topLeft: ProfilePictureCropCoordinatesDTO? = null,
    @SerializedName("bottomRight")
    val bottomRight: ProfilePictureCropCoordinatesDTO? = null
)
