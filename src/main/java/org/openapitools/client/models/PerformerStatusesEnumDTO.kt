/*
 * Gson maps each lowercase wire string to the constant below it, and a string not listed here
 * reads as null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A performer account's status. */
enum class PerformerStatusesEnumDTO {
    @SerializedName("new") NEW,
    @SerializedName("pending") PENDING,
    @SerializedName("rejected") REJECTED,
    @SerializedName("active") ACTIVE,
    @SerializedName("inactive") INACTIVE,
    @SerializedName("suspended") SUSPENDED,
    @SerializedName("closed") CLOSED
}
