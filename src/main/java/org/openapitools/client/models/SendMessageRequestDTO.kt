/*
 * Request body that nests the message text under the JSON key data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class SendMessageRequestDTO(
    @SerializedName("data")
    val data: SendMessageRequestDataDTO? = null
)
