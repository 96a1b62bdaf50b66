package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A highlight: a titled, lasting collection of the performer's story items. */
data class HighlightDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    /** Who may see the highlight's items. */
    @SerializedName("privacyRestriction")
    val privacyRestriction: StoryPrivacyEnumDTO? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("creditType")
    val creditType: PerformerPricingCreditDTO? = null,
    /** The one kind of item the highlight holds. */
    @SerializedName("mediaTypeRestriction")
    val mediaTypeRestriction: StoryItemTypeEnumDTO? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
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
