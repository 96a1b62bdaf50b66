/*
 * The list sits under data.items, not directly under data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The performer's actions. */
data class PerformerActionListResponseDTO(
    @SerializedName("data")
    val data: Data? = null
) {
    /**
     * Null when the items key is absent.
     */
    data class Data(
        @SerializedName("items")
        val items: List<PerformerActionDTO>? = null
    )
}
