/*
 * Describes one recommended member: id, nick, loyalty tier, interaction type and last update time,
 * all nullable.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MemberRecommendationDTO (

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("nick")
    val nick: String? = null,

    @SerializedName("loyalty")
    val loyaltyLevel: MemberRecommendationDTO.LoyaltyLevel? = null,

    @SerializedName("type")
    val type: MemberInteractionDTO.Type? = null,

    @SerializedName("updatedAt")
    val updatedAt: OffsetDateTime? = null

) {

    /**
     * Values: NOT_IN_LOYALTY,CRUSH,LOVER,SWEETHEART,LANCELOT,ROMEO,CASANOVA
     */
    enum class LoyaltyLevel(val value: String) {
        /**
         * This enum repeats MemberLoyaltyDTO.LoyaltyLevel's constants but is a separate type, so
         * converting between the two goes through name or value.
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
