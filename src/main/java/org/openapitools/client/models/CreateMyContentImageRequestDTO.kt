/*
 * Wraps a new image's text and privacy under the JSON key data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class CreateMyContentImageRequestDTO(
    @SerializedName("data")
    val data: CreateMyContentImageDTO? = null
)
