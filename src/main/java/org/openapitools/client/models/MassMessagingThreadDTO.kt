/*
 * Describes one mass-messaging thread with a numeric id, a display name, the last message as plain
 * text and a read flag, all nullable.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MassMessagingThreadDTO (

    @SerializedName("id")
    val id: kotlin.Int? = null,

    @SerializedName("displayName")
    val displayName: kotlin.String? = null,

    @SerializedName("lastMessage")
    val lastMessage: kotlin.String? = null,

    @SerializedName("isRead")
    val isRead: kotlin.Boolean? = null

)
