/*
 * Wraps a new content folder's text and privacy under key data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class CreateMyContentRequestDTO(
    @SerializedName("data")
    val data: CreateMyContentDTO? = null
)
