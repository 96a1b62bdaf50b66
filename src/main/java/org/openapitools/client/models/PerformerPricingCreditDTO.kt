package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The currency a performer's prices are in.
 */
enum class PerformerPricingCreditDTO(val value: String) {
    @SerializedName("credit")
    CREDIT("credit"),

    @SerializedName("coin")
    COIN("coin");

    /** The currency's name as shown. */
    val text: String get() = value

    companion object {
        /** The currency of a pricing that names none. */
        val DEFAULT = CREDIT

        /** The currency named by a label such as "credit" or "Coin"; an unknown or missing label gives DEFAULT. */
        fun parse(label: String?): PerformerPricingCreditDTO =
            values().firstOrNull { it.value.equals(label, ignoreCase = true) } ?: DEFAULT
    }
}
