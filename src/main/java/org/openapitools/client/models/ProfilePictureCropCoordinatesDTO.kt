package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A point of a crop, in the given unit of the image's size. */
data class ProfilePictureCropCoordinatesDTO(
    @SerializedName("unit")
    val unit: Unit? = null,
    @SerializedName("x")
    val x: Double? = null,
    @SerializedName("y")
    val y: Double? = null
) {
    enum class Unit(val value: String) {
        @SerializedName("percent") PERCENT("percent")
    }
}
