/*
 * Holds a status code and message that Gson reads from JSON fields.
 */
package com.brinorel.data.logger.model

import com.google.gson.annotations.SerializedName

data class LiveStreamingResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String
)
