/*
 * Builds the account section of a video call log entry from the active performer session and reads
 * caller details out of a stack trace. buildAccount returns null unless a performer level, a
 * performerId and a resolvable performer name are all present. The three caller getters share one
 * lookup that picks a fixed stack frame, and each falls back to its own default.
 */
package com.brinorel.logger.calllog

import com.brinorel.diagnostics.PerformerSession
import com.brinorel.logger.sysmon.VideoCallLogDetails

internal object CallLogHelper {

    fun buildAccount(accountProvider: PerformerSession, performerId: Int?): VideoCallLogDetails.Account? {
        val accountType = accountProvider.getActivePerformerLevel()
        if (accountType != null) {
            val user = VideoCallLogDetails.User(accountType)
            if (performerId != null) {
                // Only the currently active performer's real name is used; for any other id the
                // fixed string "notActivePerformer" is logged instead. A null active name also
                // makes the method return null.
                val performerName = if (performerId == accountProvider.getActivePerformerId()) {
                    accountProvider.getActivePerformerName()
                } else {
                    "notActivePerformer"
                }
                if (performerName != null) {
                    val performer = VideoCallLogDetails.Performer(performerId, performerName)
                    return VideoCallLogDetails.Account(user, performer)
                }
            }
        }
        return null
    }

    fun getCallerMethodName(stackTrace: Array<StackTraceElement>): String {
        return getCallerElement(stackTrace)?.methodName ?: "Unknown Method Name"
    }

    fun getCallerLineNumber(stackTrace: Array<StackTraceElement>): Int {
        return getCallerElement(stackTrace)?.lineNumber ?: Int.MIN_VALUE
    }

    fun getCallerFileName(stackTrace: Array<StackTraceElement>): String {
        return getCallerElement(stackTrace)?.fileName ?: "Unknown File Name"
    }

    private fun getCallerElement(elements: Array<StackTraceElement>): StackTraceElement? {
        // Picks index 3 of the given trace whenever the array has at least four elements. A
        // shorter trace yields null, so callers return their fallback ("Unknown …" or
        // Int.MIN_VALUE).
        if (elements.size > 3) {
            return elements[3]
        }
        return null
    }
}
