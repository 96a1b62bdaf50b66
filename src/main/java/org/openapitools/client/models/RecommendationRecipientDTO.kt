package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A member a mass message may go to: the thread the performer has with them, or else what they
 * did (followed, liked, spent) that made them a candidate.
 */
data class RecommendationRecipientDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("thread")
    val thread: MassMessagingThreadThreadDTO? = null,
    @SerializedName("interaction")
    val interaction: InteractionInteractionDTO? = null
)
