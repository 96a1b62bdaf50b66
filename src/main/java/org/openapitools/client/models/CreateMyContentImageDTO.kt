package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A new image in a folder of my content: its text, and who sees it; its file goes to the answer's upload URL. */
data class CreateMyContentImageDTO(
    @SerializedName("privacy")
    val privacy: Privacy? = null,
    @SerializedName("text")
    val text: String? = null
) {
    enum class Privacy(val value: String) {
        @SerializedName("public") PUBLIC("public"),
        @SerializedName("exclusive") EXCLUSIVE("exclusive")
    }
}
