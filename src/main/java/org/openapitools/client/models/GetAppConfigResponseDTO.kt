package org.openapitools.client.models

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The configuration is kept as raw JSON: AppConfigParser reads it, including fields Gson does not
 * map.
 */
data class GetAppConfigResponseDTO(
    @SerializedName("data")
    val `data`: JsonObject? = null
)
