package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The change to a profile picture: whether it is the one shown. */
data class PatchProfilePictureDTO(
    @SerializedName("isSelected")
    val isSelected: Boolean? = null
)
