/*
 * Body that v1MeActivePerformerPut sends to pick the acting performer.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ActivePerformerRequestDTO(
    @SerializedName("performerId")
    val performerId: Int
)
