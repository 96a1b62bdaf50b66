/*
 * Gson request body for registration that carries an email, a password and an optional language.
 * Email and password are declared as non-null strings, while language may be left out and defaults
 * to null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class InfluencerRegistrationRequestDTO (
    @SerializedName("email")
    val email: kotlin.String,
    @SerializedName("password")
    val password: kotlin.String,
    @SerializedName("language")
    val language: InfluencerRegistrationRequestDTO.Language? = null
) {

    /**
     * Values: EN,ES,DE,FR,IT,PT,NL,SV,NO,DA,FI,JA,RU,HU,CS,SK,RO,PL,ZH
     */
    enum class Language(val value: kotlin.String) {
        @SerializedName("en") EN("en"),
        @SerializedName("es") ES("es"),
        @SerializedName("de") DE("de"),
        @SerializedName("fr") FR("fr"),
        @SerializedName("it") IT("it"),
        @SerializedName("pt") PT("pt"),
        @SerializedName("nl") NL("nl"),
        @SerializedName("sv") SV("sv"),
        @SerializedName("no") NO("no"),
        @SerializedName("da") DA("da"),
        @SerializedName("fi") FI("fi"),
        @SerializedName("ja") JA("ja"),
        @SerializedName("ru") RU("ru"),
        @SerializedName("hu") HU("hu"),
        @SerializedName("cs") CS("cs"),
        @SerializedName("sk") SK("sk"),
        @SerializedName("ro") RO("ro"),
        @SerializedName("pl") PL("pl"),
        @SerializedName("zh") ZH("zh");
    }

}
