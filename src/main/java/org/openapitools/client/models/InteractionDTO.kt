/*
 * Gson model of an interaction with an optional id, a display name and a numeric typeId, each
 * nullable.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class InteractionDTO (
    @SerializedName("id")
    val id: kotlin.Int? = null,
    @SerializedName("displayName")
    val displayName: kotlin.String? = null,
    @SerializedName("typeId")
    val typeId: kotlin.Int? = null
) {

}
