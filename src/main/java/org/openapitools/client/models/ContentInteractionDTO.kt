package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A member's interaction with the performer's content, such as a like.
 */
data class ContentInteractionDTO(
    @SerializedName("type")
    val type: MemberInteractionDTO.Type? = null,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null
)
