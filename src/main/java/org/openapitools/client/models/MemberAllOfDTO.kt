/*
 * Carries only a member's loyalty level. Gson maps the JSON key "loyaltyLevel" to the nested enum
 * through each constant's annotated string, and a missing key leaves the field null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberAllOfDTO (

    @SerializedName("loyaltyLevel")
    val loyaltyLevel: MemberAllOfDTO.LoyaltyLevel? = null

) {

    /**
     * * `Not in loyalty`
     * * `Crush`
     * * `Lover`
     * * `Sweetheart`
     * * `Lancelot`
     * * `Romeo`
     * * `Casanova` 
     * Values: NOT_IN_LOYALTY,CRUSH,LOVER,SWEETHEART,LANCELOT,ROMEO,CASANOVA
     */
    enum class LoyaltyLevel(val value: kotlin.String) {
        /**
         * Gson compares the JSON string exactly, including spaces and case, so "Not in loyalty"
         * gives NOT_IN_LOYALTY and an unlisted string decodes to null instead of failing.
         */
        @SerializedName(value = "Not in loyalty") NOT_IN_LOYALTY("Not in loyalty"),
        @SerializedName(value = "Crush") CRUSH("Crush"),
        @SerializedName(value = "Lover") LOVER("Lover"),
        @SerializedName(value = "Sweetheart") SWEETHEART("Sweetheart"),
        @SerializedName(value = "Lancelot") LANCELOT("Lancelot"),
        @SerializedName(value = "Romeo") ROMEO("Romeo"),
        /**
         * For every constant, value equals the annotated string.
         */
        @SerializedName(value = "Casanova") CASANOVA("Casanova");
    }

}
