/*
 * Describes a member profile's personal details; every field is nullable with a null default, so
 * keys missing from the JSON stay null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

data class MemberProfileDetailsDTO (

    @SerializedName("gender")
    val gender: MemberProfileDetailsDTO.Gender? = null,

    @SerializedName("birthDate")
    val birthDate: LocalDateTime? = null,

    @SerializedName("age")
    val age: Int? = null,

    @SerializedName("location")
    val location: String? = null,

    @SerializedName("sexualPreference")
    val sexualPreference: String? = null,

    @SerializedName("specialPeculiarity")
    val specialPeculiarity: String? = null,

    @SerializedName("turnOn")
    val turnOn: String? = null,

    @SerializedName("dislike")
    val dislike: String? = null,

    @SerializedName("work")
    val work: String? = null,

    @SerializedName("freeTime")
    val freeTime: String? = null

) {

    /**
     * Values: male,female
     */
    enum class Gender(val value: String) {
        @SerializedName(value = "male") MALE("male"),
        @SerializedName(value = "female") FEMALE("female");
    }

}
