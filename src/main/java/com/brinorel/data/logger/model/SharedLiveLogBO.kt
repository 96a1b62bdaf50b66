/*
 * Bundles a log header, level, file name and line number with optional SysMonDetails.
 */
package com.brinorel.data.logger.model

import com.brinorel.logger.sysmon.SysMonDetails

data class SharedLiveLogBO(
    val headerMessage: String,
    val level: String,
    val fileName: String,
    val line: Int,
    val sysMonDetails: SysMonDetails?
)
