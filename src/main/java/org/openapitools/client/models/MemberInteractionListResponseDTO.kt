/*
 * Holds a response whose "data" array keeps each item as an unmapped Gson JsonObject.
 */
package org.openapitools.client.models

import com.google.gson.JsonObject as GsonElement
import com.google.gson.annotations.SerializedName

data class MemberInteractionListResponseDTO (

    @SerializedName("data")
    val data: List<GsonElement>? = null

)
