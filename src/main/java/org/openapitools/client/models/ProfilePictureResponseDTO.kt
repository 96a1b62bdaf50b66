/*
 * One profile picture under the JSON key data, which is null if absent.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ProfilePictureResponseDTO(
    @SerializedName("data")
    val data: ProfilePictureDTO? = null
)
