package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A highlight: a titled, lasting collection of the performer's story items. */
data class HighlightDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("items")
    val items: List<StoryItemDTO>? = null
) {
    enum class Status(val value: String) {
        @SerializedName("active") ACTIVE("active"),
        @SerializedName("disabled") DISABLED("disabled"),
        @SerializedName("deleted") DELETED("deleted")
    }
}
