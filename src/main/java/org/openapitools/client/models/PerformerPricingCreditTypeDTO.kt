package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The currency of a performer's pricing as the server sends it: an id and a label.
 */
data class PerformerPricingCreditTypeDTO(
    @SerializedName("id")
    val id: Id? = null,
    @SerializedName("label")
    val label: Label? = null
) {
    enum class Id(val value: Int) {
        @SerializedName("1")
        _1(1),

        @SerializedName("3")
        _3(3)
    }

    enum class Label(val value: String) {
        @SerializedName("credit")
        CREDIT("credit"),

        @SerializedName("coin")
        COIN("coin")
    }
}
