package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A chat line the members pick from a list, in one language.
 */
data class PredefinedMessageDTO(
    @SerializedName("messageId")
    val messageId: String? = null,
    @SerializedName("text")
    val text: String? = null
)
