/*
 * Holds a single message id under the JSON key id, which may be null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MassMessageSendMessageDTO (

    @SerializedName("id")
    val id: kotlin.Int? = null

)
