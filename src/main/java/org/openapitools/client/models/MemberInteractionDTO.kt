/*
 * Records one member interaction: its kind, from a fixed set of four, and when it happened. Gson
 * has no built-in adapter for ThreeTenBP's OffsetDateTime, so decoding createdAt relies on the
 * Gson instance that parses this class.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MemberInteractionDTO (

    @SerializedName("type")
    val type: MemberInteractionDTO.Type? = null,

    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null

) {

    /**
     * Type of interaction 
     * Values: MEMBERSPENT,ADDEDTOFAVORITES,CONTENTLIKED,CONTENTCOMMENTED
     */
    enum class Type(val value: kotlin.String) {
        /**
         * Matching is exact and case-sensitive, so "memberSpent" decodes to MEMBERSPENT and any
         * other string decodes to null.
         */
        @SerializedName(value = "memberSpent") MEMBERSPENT("memberSpent"),
        @SerializedName(value = "addedToFavorites") ADDEDTOFAVORITES("addedToFavorites"),
        @SerializedName(value = "contentLiked") CONTENTLIKED("contentLiked"),
        @SerializedName(value = "contentCommented") CONTENTCOMMENTED("contentCommented");
    }

}
