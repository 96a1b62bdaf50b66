/*
 * Request body that wraps a profile picture change under the key patch.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class PatchProfilePictureRequestDTO(
    @SerializedName("patch")
    val patch: PatchProfilePictureDTO? = null
)
