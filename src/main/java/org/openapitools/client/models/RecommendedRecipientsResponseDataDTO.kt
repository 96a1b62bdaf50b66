package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The members a mass message may go to. */
data class RecommendedRecipientsResponseDataDTO(
    @SerializedName("data")
    val `data`: List<RecommendationRecipientDTO>? = null
)
