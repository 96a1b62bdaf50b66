/*
 * Pairs a structured last message with a read flag. Either may be absent, since both default to
 * null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MassMessagingThreadThreadDTO (

    @SerializedName("lastMessage")
    val lastMessage: MassMessagingThreadThreadLastMessageDTO? = null,

    @SerializedName("isRead")
    val isRead: kotlin.Boolean? = null

)
