/*
 * Describes the other party of a conversation. Gson maps each JSON key to the field its annotation
 * names, and any missing key leaves that field null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The other side of a conversation: a member or a performer.
 */
data class PartnerDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("loyaltyLevel")
    val loyaltyLevel: MemberLoyaltyDTO.LoyaltyLevel? = null,
    @SerializedName("isConnectedToPerformer")
    val isConnectedToPerformer: Boolean? = null
) {
    /**
     * Gson reads and writes the annotated string, and value holds the same text.
     */
    enum class Type(val value: String) {
        @SerializedName("member") MEMBER("member"),
        @SerializedName("performer") PERFORMER("performer")
    }
}
