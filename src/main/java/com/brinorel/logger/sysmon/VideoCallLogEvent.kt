package com.brinorel.logger.sysmon

import androidx.annotation.Keep
import com.google.gson.JsonElement

/**
 * One queued video call log line, as the SysMon endpoint takes it: header, level, the source file
 * and line that logged it, and the details as JSON.
 */
@Keep
data class VideoCallLogEvent(
    val headerMessage: String,
    val level: String,
    val fileName: String,
    val line: Int,
    val sysMonDetails: JsonElement?
)
