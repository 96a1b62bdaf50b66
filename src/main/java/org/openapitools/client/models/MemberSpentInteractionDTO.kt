package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * A member spent on the performer; the pretence names what on, for example "surprise".
 */
data class MemberSpentInteractionDTO(
    @SerializedName("type")
    val type: MemberInteractionDTO.Type? = null,
    @SerializedName("pretenceName")
    val pretenceName: String? = null,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null
)
