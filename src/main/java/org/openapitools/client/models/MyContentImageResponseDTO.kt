/*
 * Wraps one MyContentImageDTO, with its upload and content URLs, under data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MyContentImageResponseDTO(
    @SerializedName("data")
    val data: MyContentImageDTO? = null
)
