package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * What a member spent credits on; the pretence name says which purchase it was.
 */
data class SpendingInteractionMetaDataDTO(
    @SerializedName("pretenceName")
    val pretenceName: String? = null
)
