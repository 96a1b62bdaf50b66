/*
 * Holds a member's profile: identity, totalSpentOnPerformer, gender, birth date and age, free-text
 * profile answers and loyalty level. Every field is optional, and Gson leaves a field null when
 * its key is missing. birthDate is kept as a raw string and age is a separate field, so nothing
 * here checks that the two agree. totalSpentOnPerformer is a Float, which keeps only about seven
 * significant digits.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MemberDetailsDTO (

    @SerializedName("id")
    val id: kotlin.Int? = null,

    @SerializedName("nick")
    val nick: kotlin.String? = null,

    @SerializedName("totalSpentOnPerformer")
    val totalSpentOnPerformer: kotlin.Float? = null,

    @SerializedName("gender")
    val gender: MemberDetailsDTO.Gender? = null,

    @SerializedName("birthDate")
    val birthDate: kotlin.String? = null,

    @SerializedName("age")
    val age: kotlin.Int? = null,

    @SerializedName("location")
    val location: kotlin.String? = null,

    @SerializedName("sexualPreference")
    val sexualPreference: kotlin.String? = null,

    @SerializedName("specialPeculiarity")
    val specialPeculiarity: kotlin.String? = null,

    @SerializedName("turnOn")
    val turnOn: kotlin.String? = null,

    @SerializedName("dislike")
    val dislike: kotlin.String? = null,

    @SerializedName("work")
    val work: kotlin.String? = null,

    @SerializedName("freeTime")
    val freeTime: kotlin.String? = null,

    @SerializedName("nickName")
    val nickName: kotlin.String? = null,

    @SerializedName("bestFit")
    val bestFit: kotlin.String? = null,

    @SerializedName("loyaltyLevel")
    val loyaltyLevel: MemberDetailsDTO.LoyaltyLevel? = null

) {

    /**
     * * `male`
     * * `female` 
     * Values: MALE,FEMALE
     */
    enum class Gender(val value: kotlin.String) {
        /**
         * Only the lowercase strings "male" and "female" match, so any other value, including
         * "Male", decodes to null.
         */
        @SerializedName(value = "male") MALE("male"),
        @SerializedName(value = "female") FEMALE("female");
    }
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
         * This LoyaltyLevel is its own type, distinct from MemberDTO.LoyaltyLevel and
         * MemberAllOfDTO.LoyaltyLevel despite identical strings, so converting between them needs
         * a lookup by name or value.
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
