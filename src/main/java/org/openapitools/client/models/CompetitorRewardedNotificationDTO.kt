package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** The performer was rewarded in a competition: a position, and credits unless it is 0. */
data class CompetitorRewardedNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null,
    @SerializedName("gameType")
    val gameType: CompetitionGameTypeEnumDTO? = null,
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("creditReward")
    val creditReward: Float? = null
)
