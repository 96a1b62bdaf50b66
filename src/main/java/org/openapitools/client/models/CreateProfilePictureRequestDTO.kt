/*
 * Wraps a new profile picture's category and crops under key data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class CreateProfilePictureRequestDTO(
    @SerializedName("data")
    val data: CreateProfilePictureDTO? = null
)
