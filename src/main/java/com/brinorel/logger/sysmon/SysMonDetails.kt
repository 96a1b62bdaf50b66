/*
 * Gson model that maps its call log details to JSON key VARS.
 */
package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

data class SysMonDetails(
    @SerializedName("VARS")
    val videoCallLogDetails: VideoCallLogDetails
)
