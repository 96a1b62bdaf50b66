/*
 * Wraps a single performer under the JSON key data, which is null if absent.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class PerformerResponseDTO(
    @SerializedName("data")
    val `data`: PerformerDTO? = null
)
