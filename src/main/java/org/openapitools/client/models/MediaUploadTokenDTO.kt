/*
 * Holds a media upload reply (message id, thread id and upload URL), each null when its JSON key
 * is absent.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MediaUploadTokenDTO (

    @SerializedName("messageId")
    val messageId: kotlin.Int? = null,

    @SerializedName("threadId")
    val threadId: kotlin.Int? = null,

    @SerializedName("uploadUrl")
    val uploadUrl: kotlin.String? = null

)
