/*
 * Lists the member interaction kinds as enum constants whose JSON names match their value strings.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Values: memberSpent,addedToFavorites,contentLiked,contentCommented
 */

enum class MemberInteractionTypeDTO(val value: String) {
    /**
     * Gson reads and writes the SerializedName text, and value carries the same string for
     * callers.
     */
    @SerializedName(value = "memberSpent") MEMBERSPENT("memberSpent"),
    @SerializedName(value = "addedToFavorites") ADDEDTOFAVORITES("addedToFavorites"),
    @SerializedName(value = "contentLiked") CONTENTLIKED("contentLiked"),
    @SerializedName(value = "contentCommented") CONTENTCOMMENTED("contentCommented");
}
