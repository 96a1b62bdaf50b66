/*
 * The privacy values of a story item, each read and written by Gson under the string its value
 * holds.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

enum class StoryItemPrivacyEnumDTO(val value: String) {
    @SerializedName("free") FREE("free"),
    @SerializedName("subscription_only") SUBSCRIPTION_ONLY("subscription_only")
}
