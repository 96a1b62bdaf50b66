/*
 * Describes a member by id, nick and loyalty level, all optional, so Gson leaves any field missing
 * from the JSON as null. Its LoyaltyLevel enum is a separate type from MemberAllOfDTO.LoyaltyLevel
 * even though the strings match, so moving a level between them means mapping by name or value.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberDTO (

    @SerializedName("id")
    val id: kotlin.Int? = null,

    @SerializedName("nick")
    val nick: kotlin.String? = null,

    @SerializedName("loyaltyLevel")
    val loyaltyLevel: MemberDTO.LoyaltyLevel? = null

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
         * Declaration order fixes the ordinals, from NOT_IN_LOYALTY at 0 to CASANOVA at 6.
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
