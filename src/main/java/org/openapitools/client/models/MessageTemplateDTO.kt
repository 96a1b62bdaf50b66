/*
 * A saved template's id, text and attachment ids.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A saved message template. */
data class MessageTemplateDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("attachmentIds")
    val attachmentIds: List<Int>? = null
)

/**
 * Wraps one template under the JSON key data.
 */
data class MessageTemplateResponseDTO(
    @SerializedName("data")
    val `data`: MessageTemplateDTO? = null
)
