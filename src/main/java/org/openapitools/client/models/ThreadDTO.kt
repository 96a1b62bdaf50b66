/*
 * A conversation with one partner: its newest message, unread count, deleted and blocked flags and
 * writing streak. lastMessage is typed as the MessageDTO base, so any message kind can sit there.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ThreadDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("partner")
    val partner: PartnerDTO? = null,
    @SerializedName("lastMessage")
    val lastMessage: MessageDTO? = null,
    @SerializedName("unreadMessageCount")
    val unreadMessageCount: Int? = null,
    @SerializedName("isDeleted")
    val isDeleted: Boolean? = null,
    @SerializedName("isBlocked")
    val isBlocked: Boolean? = null,
    @SerializedName("streak")
    val streak: StreakDTO? = null
)
