package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The days in a row the member and the performer have written to each other.
 */
data class StreakDTO(
    @SerializedName("streakLength")
    val streakLength: Int? = null,
    @SerializedName("isExpiringIn3Hours")
    val isExpiringIn3Hours: Boolean? = null
)
