package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** A competition game, and when it ends. */
data class CompetitionGameDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("expiresAt")
    val expiresAt: OffsetDateTime? = null
)
