/*
 * The review states of a story item, from creation through waiting for approval to activated or
 * rejected; Gson maps each JSON string to the constant with that serialized name.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

enum class StoryItemStatusEnumDTO(val value: String) {
    @SerializedName("created") CREATED("created"),
    @SerializedName("waiting_for_approval") WAITING_FOR_APPROVAL("waiting_for_approval"),
    @SerializedName("activated") ACTIVATED("activated"),
    @SerializedName("rejected") REJECTED("rejected")
}
