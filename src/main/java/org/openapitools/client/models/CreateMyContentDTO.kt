package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A new folder of my content: its text, and who sees it. */
data class CreateMyContentDTO(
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
