/*
 * Wraps a JSON response whose optional data array lists competition games.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class CompetitionGameListResponseDTO(
    @SerializedName("data")
    val `data`: List<CompetitionGameDTO>? = null
)
