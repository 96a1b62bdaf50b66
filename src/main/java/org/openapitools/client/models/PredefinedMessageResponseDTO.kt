/*
 * The predefined chat lines, listed under the JSON key data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class PredefinedMessageResponseDTO(
    @SerializedName("data")
    val data: List<PredefinedMessageDTO>? = null
)
