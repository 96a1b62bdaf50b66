/*
 * Builds structured diagnostic log records for a shared live session and passes each one to
 * SharedLiveLogManager. Each public method picks a SharedLiveEvent template, fills in its
 * "[state]" or "[extra_info]" placeholder, captures the current thread's stack, and calls the
 * private logEvent. logEvent then fills in "[callId]" and "[perf]", works out the caller's file,
 * method and line, and nests device, app, account and event details into a SharedLiveLogBO. The
 * stream hash is mutable state set by setStreamDetails, so events logged before that call carry
 * the placeholder hash.
 */
package com.brinorel.data.logger

import com.brinorel.audio.AppLogger
import com.brinorel.data.logger.model.SharedLiveLogBO
import com.brinorel.diagnostics.AppInfo
import com.brinorel.diagnostics.PerformerSession
import com.brinorel.logger.calllog.CallLogHelper
import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.Level
import com.brinorel.logger.sysmon.SharedLiveEvent
import com.brinorel.logger.sysmon.SysMonDetails
import com.brinorel.logger.sysmon.VideoCallLogDetails
import com.google.gson.Gson
import java.util.Calendar
import org.openapitools.client.models.StreamResourceResponseDTO

class SharedLiveLogger(
    private val appInfo: AppInfo,
    private val accountProvider: PerformerSession,
    private val gson: Gson,
    private val sharedLiveLogManager: SharedLiveLogManager
) {
    companion object {
        private const val UNKNOWN_STREAM_SB_HASH = "Unknown Stream SB Hash"
        private const val UNKNOWN_PERFORMER_NAME = "Unknown Performer Name"
    }

    /**
     * Replaces "[callId]" in every message. It keeps the placeholder text until setStreamDetails
     * supplies a non-null sbHash.
     */
    private var streamSbHash: String = UNKNOWN_STREAM_SB_HASH

    /**
     * OS and device details are read from appInfo once, at construction, and shared by every
     * event. App, account and timestamp are rebuilt per event, so they reflect the performer who
     * is active when the event is logged.
     */
    private val os = VideoCallLogDetails.Os("Android", appInfo.releaseBuildVersion)
    private val device = VideoCallLogDetails.Device(appInfo.deviceId, os, appInfo.buildModel)

    val biDevice = BiVideoCallLogEvent.Device(
        platform = "Android".lowercase(),
        device = appInfo.buildModel,
        version = appInfo.releaseBuildVersion,
        application = appInfo.packageName,
        buildVersion = appInfo.appVersion
    )

    /**
     * Each public method captures the stack itself and passes it down, so the CallLogHelper
     * lookups below work on frames from that method's call.
     */
    private fun logEvent(message: String, level: Level, stackTrace: Array<StackTraceElement>) {

        // The performer id is nullable, as the -1 fallbacks below show. Calling toString on a null
        // id puts the text "null" into the message rather than -1.
        val replacedMessage =
            message.replace("[callId]", streamSbHash).replace(
                "[perf]",
                accountProvider.getActivePerformerId().toString()
            )

        val fileName = CallLogHelper.getCallerFileName(stackTrace)
        val action = CallLogHelper.getCallerMethodName(stackTrace)
        val lineNumber = CallLogHelper.getCallerLineNumber(stackTrace)

        val app = VideoCallLogDetails.App(appInfo.packageName, appInfo.appVersion)

        // Wall-clock milliseconds since the epoch, sent as a decimal string.
        val timestamp = Calendar.getInstance().timeInMillis.toString()

        val event = VideoCallLogDetails.Event(
            className = fileName,
            lineNo = lineNumber,
            methodName = action,
            timestamp = timestamp,
            message = replacedMessage
        )

        // A missing level or id becomes -1 and a missing name becomes the placeholder name, so
        // every account field is filled.
        val user = VideoCallLogDetails.User(
            level = accountProvider.getActivePerformerLevel() ?: -1
        )
        val performer = VideoCallLogDetails.Performer(
            performerId = accountProvider.getActivePerformerId() ?: -1,
            performerName = accountProvider.getActivePerformerName() ?: UNKNOWN_PERFORMER_NAME
        )
        val account = VideoCallLogDetails.Account(user, performer)


        val videoCallLogDetails = VideoCallLogDetails(
            device = device,
            app = app,
            account = account,
            event = event
        )

        val sysMonDetails = SysMonDetails(videoCallLogDetails)

        // The same resolved message is used as both the header and the event message. The level is
        // sent in its text form.
        val sharedLiveLogBO = SharedLiveLogBO(
            headerMessage = replacedMessage,
            level = level.text,
            fileName = fileName,
            line = lineNumber,
            sysMonDetails = sysMonDetails
        )

        sharedLiveLogManager.logEvent(sharedLiveLogBO)

    }

    fun logApplicationStateChanged(isForeground: Boolean) {
        // Example: true yields "Foreground", which replaces "[state]" in the template before
        // logEvent resolves "[callId]" and "[perf]".
        val state = if (isForeground) "Foreground" else "Background"
        val message = SharedLiveEvent.APPLICATION_STATE_CHANGED.message.replace("[state]", state)
        logEvent(
            message,
            SharedLiveEvent.APPLICATION_STATE_CHANGED.level,
            stackTrace = Thread.currentThread().stackTrace
        )
    }

    fun logNetworkStateChange(isConnected: Boolean) {
        // Only the boolean is available here: true is reported as "Wifi" and false as "Cellular".
        val state = if (isConnected) "Wifi" else "Cellular"
        val message =
            SharedLiveEvent.NETWORK_CONNECTION_STATE_CHANGED.message.replace("[state]", state)
        logEvent(
            message, SharedLiveEvent.NETWORK_CONNECTION_STATE_CHANGED.level,
            stackTrace = Thread.currentThread().stackTrace
        )
    }

    fun logOrientationChange(isPortrait: Boolean) {
        val state = if (isPortrait) "Portrait" else "Landscape"
        val message = SharedLiveEvent.ORIENTATION_CHANGED.message.replace("[state]", state)
        logEvent(
            message, SharedLiveEvent.ORIENTATION_CHANGED.level,
            stackTrace = Thread.currentThread().stackTrace
        )
    }

    fun logCameraSwitched(isFrontCamera: Boolean) {
        val state = if (isFrontCamera) "front" else "back"
        val message = SharedLiveEvent.CAMERA_SWITCHED.message.replace("[state]", state)
        logEvent(
            message,
            SharedLiveEvent.CAMERA_SWITCHED.level,
            stackTrace = Thread.currentThread().stackTrace
        )
    }

    fun logSimpleEvent(event: SharedLiveEvent) {
        logEvent(
            event.message,
            event.level,
            stackTrace = Thread.currentThread().stackTrace
        )
    }

    /**
     * Only "[extra_info]" is filled in here; "[callId]" and "[perf]" are still resolved in
     * logEvent.
     */
    fun logSimpleEventWithInfo(event: SharedLiveEvent, info: String) {
        val message = event.message.replace("[extra_info]", info)

        logEvent(
            message,
            event.level,
            stackTrace = Thread.currentThread().stackTrace
        )
    }

    fun setStreamDetails(streamResourceResponseDTO: StreamResourceResponseDTO) {
        // A null sbHash is reported through AppLogger and resets the hash to the placeholder,
        // overwriting any hash set by an earlier call.
        this.streamSbHash = streamResourceResponseDTO.sbHash ?: run {
            AppLogger.Logger.logException(RuntimeException("sbHash was null in streamResourceResponseDTO"))
            UNKNOWN_STREAM_SB_HASH
        }
    }
}
