/*
 * Gson model that reads a numeric status and a message from JSON.
 */
package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

data class SysMonResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String
)
