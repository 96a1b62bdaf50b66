/*
 * Holds string constants: a platform name, two unknown-value texts, and the bracketed marker
 * tokens.
 */
package com.brinorel.logger.sysmon

object SysMonConsts {
    const val PLATFORM_OS_NAME = "Android"
    const val UNKNOWN_CALL_ID = "Unknown call ID"
    const val UNKNOWN_VERSION = "Unknown App Version"

    /**
     * These bracketed tokens are inlined into the VideoCallEvent message templates at compile
     * time.
     */
    const val CALLER_NAME_PLACEHOLDER = "[callerName]"
    const val CALL_ID_PLACEHOLDER = "[callId]"
    const val STATE_PLACEHOLDER = "[state]"
    const val URL_PLACEHOLDER = "[url]"
    const val ERROR_CODE_PLACEHOLDER = "[errorCode]"
    const val EXTRA_INFO_PLACEHOLDER = "[extra_info]"
    const val PERF_PLACEHOLDER = "[perf]"
    const val DATA_PLACEHOLDER = "[data]"
}
