/*
 * Carries a sent count, a limit and an until timestamp, with the timestamp typed as a ThreeTenBP
 * OffsetDateTime.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MassMessageLimitDTO (

    @SerializedName("sent")
    val sent: kotlin.Int? = null,

    @SerializedName("limit")
    val limit: kotlin.Int? = null,

    @SerializedName("until")
    val until: OffsetDateTime? = null

)
