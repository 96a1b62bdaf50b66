package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** One requirement of a game ([type], e.g. "OnlineSessionTime") and whether the performer meets it. */
data class Requirement(
    @SerializedName("type")
    val type: String,
    @SerializedName("isSatisfied")
    val isSatisfied: Boolean,
    @SerializedName("condition")
    val condition: RequirementCondition
)

/** How far the performer is: [currentValue] of [requiredValue] (seconds or a count). */
data class RequirementCondition(
    @SerializedName("requiredValue")
    val requiredValue: Long,
    @SerializedName("currentValue")
    val currentValue: Long
)
