package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The kind of media a message attachment holds
 */
enum class AttachmentMediaTypeDTO(val value: String) {
    @SerializedName("image") IMAGE("image"),
    @SerializedName("video") VIDEO("video"),
    @SerializedName("audio") AUDIO("audio");
}
