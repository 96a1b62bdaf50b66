/*
 * Wraps an optional loyalty level, parsed from the "loyaltyLevel" key into one of seven named
 * tiers.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberLoyaltyDTO (

    @SerializedName("loyaltyLevel")
    val loyaltyLevel: MemberLoyaltyDTO.LoyaltyLevel? = null

) {

    /**
     * Values: NOT_IN_LOYALTY,CRUSH,LOVER,SWEETHEART,LANCELOT,ROMEO,CASANOVA
     */
    enum class LoyaltyLevel(val value: String) {
        /**
         * The wire names contain spaces and capitals, so each constant maps through SerializedName
         * rather than its Kotlin name; under Gson's enum handling, an unrecognised string leaves
         * loyaltyLevel null.
         */
        @SerializedName(value = "Not in loyalty") NOT_IN_LOYALTY("Not in loyalty"),
        @SerializedName(value = "Crush") CRUSH("Crush"),
        @SerializedName(value = "Lover") LOVER("Lover"),
        @SerializedName(value = "Sweetheart") SWEETHEART("Sweetheart"),
        @SerializedName(value = "Lancelot") LANCELOT("Lancelot"),
        @SerializedName(value = "Romeo") ROMEO("Romeo"),
        @SerializedName(value = "Casanova") CASANOVA("Casanova");
    }

}
