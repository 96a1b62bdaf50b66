package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** Who may see a story item or highlight: everyone, subscribers only, or those who pay for it (exclusive). */
enum class StoryPrivacyEnumDTO(val value: String) {
    @SerializedName("free")
    FREE("free"),

    @SerializedName("subscription-only")
    SUBSCRIPTION_ONLY("subscription-only"),

    @SerializedName("exclusive")
    EXCLUSIVE("exclusive")
}
