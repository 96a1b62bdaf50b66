package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * What a media upload token is asked for: the kind of media and its price.
 */
data class GetUploadTokenRequestDataDTO(
    @SerializedName("type")
    val type: Type,
    @SerializedName("price")
    val price: Float? = null
) {
    enum class Type(val value: String) {
        @SerializedName("image")
        IMAGE("image"),

        @SerializedName("video")
        VIDEO("video"),

        @SerializedName("audio")
        AUDIO("audio")
    }
}
