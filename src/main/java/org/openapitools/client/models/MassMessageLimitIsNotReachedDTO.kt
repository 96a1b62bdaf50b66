/*
 * Holds a limitReached flag, a list of reason strings and an until timestamp. Every property is
 * nullable and defaults to null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MassMessageLimitIsNotReachedDTO (

    @SerializedName("limitReached")
    val limitReached: kotlin.Boolean? = null,

    @SerializedName("reasons")
    val reasons: kotlin.collections.List<kotlin.String>? = null,

    @SerializedName("until")
    val until: OffsetDateTime? = null

)
