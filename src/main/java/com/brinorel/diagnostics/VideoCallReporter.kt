/*
 * Turns video call lifecycle callbacks into two kinds of log records, both handed to
 * VideoCallLogManager. logEvent builds a detailed log record from a message, level and stack
 * trace. logBiEvent sends a compact BI record that is dropped while no call ID is known. The
 * mutable callId and performerId fields tie the two together: onPushArrived and the onNimble*
 * callbacks set them, and every later event is stamped with them. The push or connection callbacks
 * should therefore come before the state-change callbacks, or those events go out under the
 * placeholder ID and no BI record is sent.
 */
package com.brinorel.diagnostics

import com.brinorel.logger.calllog.CallLogHelper
import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.Level
import com.brinorel.logger.sysmon.StandbyBucketChangeEvent
import com.brinorel.logger.sysmon.SysMonDetails
import com.brinorel.logger.sysmon.VideoCallEvent
import com.brinorel.logger.sysmon.VideoCallLogDetails
import com.brinorel.logger.sysmon.VideoCallLogDetails.App
import com.brinorel.logger.sysmon.VideoCallLogDetails.Device
import com.brinorel.logger.sysmon.VideoCallLogDetails.Event
import com.brinorel.logger.sysmon.VideoCallLogDetails.Os
import com.brinorel.logger.sysmon.VideoCallLogEvent
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.google.gson.Gson
import java.util.Calendar

// Class used to report basic events between
// different parts of the video call lifecycle
class VideoCallReporter(
    private val appInfo: AppInfo,
    private val accountProvider: PerformerSession,
    private val gson: Gson,
    private val videoCallLogManager: VideoCallLogManager
) {
    /**
     * Placeholder meaning no call is known yet. The same literal is compared in logBiEvent and
     * onPushArrived, so all copies must stay identical.
     */
    private var callId = "Unknown call ID"
    /**
     * Stays null until onPushArrived runs. It is passed to CallLogHelper.buildAccount for every
     * detailed log record.
     */
    private var performerId: Int? = null
    /**
     * Built once from appInfo and reused by every detailed record through device.
     */
    private val os = Os(os = "Android", version = appInfo.releaseBuildVersion)
    private val device = Device(appInfo.deviceId, os, appInfo.buildModel)
    /**
     * Public and shared by every BI record. "Android".lowercase() gives "android", while os above
     * keeps the capitalised "Android".
     */
    val biDevice =
        BiVideoCallLogEvent.Device(
            "Android".lowercase(),
            appInfo.buildModel,
            appInfo.releaseBuildVersion,
            appInfo.packageName,
            appInfo.appVersion
        )

    /**
     * Splits an a=b&c=d query string into a map. For example, "callId=abc&x=1" gives {callId=abc,
     * x=1}. An empty string splits to a single "", which dropLastWhile removes, so the result is
     * an empty map. When a key repeats, the later value overwrites the earlier one.
     */
    private fun parseParams(params: String): Map<String, String> {
        val paramsList = params.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val map: MutableMap<String, String> = HashMap()
        for (param in paramsList) {
            val nvp = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            map[nvp[0]] = nvp[1]
        }
        return map
    }

    /**
     * BI records are sent only once a real call ID has been set. Events before that are silently
     * dropped.
     */
    private fun logBiEvent(biEvent: BiVideoCallLogEvent) {
        if (biEvent.callId != "Unknown call ID") {
            videoCallLogManager.logBiVideoCallEvent(biEvent)
        }
    }

    /**
     * Every detailed record goes through here. Each public method captures its own stack trace and
     * passes it in, so the capture point is the public entry method. CallLogHelper then reads the
     * file, method and line for the record from that trace.
     */
    private fun logEvent(message: String, level: Level, elements: Array<StackTraceElement>) {

        // Templates may contain "[callId]". It is filled with whatever call ID is current at the
        // moment of logging.
        var messageWithCallId = message.replace("[callId]", callId)

        val fileName = CallLogHelper.getCallerFileName(elements)
        val methodName = CallLogHelper.getCallerMethodName(elements)
        val lineNumber = CallLogHelper.getCallerLineNumber(elements)
        val app = App(packageName = appInfo.packageName, appVersion = appInfo.appVersion)
        // Epoch milliseconds at the time of logging, stored as a string in the event.
        val timestamp = Calendar.getInstance().timeInMillis
        val event = Event(
            timestamp = timestamp.toString(),
            className = fileName,
            lineNo = lineNumber,
            methodName = methodName,
            message = messageWithCallId
        )
        val userAccount = CallLogHelper.buildAccount(accountProvider, performerId)
        val details = VideoCallLogDetails(
            device = device,
            app = app,
            account = userAccount,
            event = event
        )
        val sysMonDetails = SysMonDetails(
            details
        )

        // The flat fields and the Gson tree of sysMonDetails go out together in one
        // VideoCallLogEvent.
        videoCallLogManager.logVideoCallEvent(
            VideoCallLogEvent(
                messageWithCallId,
                level.text,
                fileName,
                lineNumber,
                gson.toJsonTree(sysMonDetails)
            )
        )
    }

    /**
     * Sends only the event's biMessage code with the current callId and biDevice.
     */
    private fun logBiMessage(videoCallEvent: VideoCallEvent) {
        val messageCode = videoCallEvent.biMessage
        logBiEvent(
            BiVideoCallLogEvent(
                callId,
                messageCode,
                biDevice
            )
        )
    }

    /**
     * Only 400 and 429 produce a log record, and any other status code is ignored. Both reuse the
     * level of APPLICATION_STATE_CHANGED and send no BI record.
     */
    fun onHttpStatus(statusCode: Int) {
        when (statusCode) {
            400 -> logEvent(
                "The request failed on validation process! Please use the predefined schema which is linked above.",
                VideoCallEvent.APPLICATION_STATE_CHANGED.level,
                Thread.currentThread().stackTrace
            )
            429 -> logEvent(
                "Reached the limit in report per second.",
                VideoCallEvent.APPLICATION_STATE_CHANGED.level,
                Thread.currentThread().stackTrace
            )
        }
    }

    /**
     * Each state-change callback uses the same text twice: once to fill "[state]" in the log
     * message and once as the BI record's state value.
     */
    fun onAppStateChanged(isAppForeground: Boolean) {
        val state =
            if (isAppForeground) BiVideoCallLogEvent.ApplicationStateChangedEvent.ApplicationState.FOREGROUND.text
            else BiVideoCallLogEvent.ApplicationStateChangedEvent.ApplicationState.BACKGROUND.text
        val message = VideoCallEvent.APPLICATION_STATE_CHANGED.message.replace("[state]", state)
        logEvent(message, VideoCallEvent.APPLICATION_STATE_CHANGED.level, Thread.currentThread().stackTrace)
        logBiEvent(
            BiVideoCallLogEvent.ApplicationStateChangedEvent(
                callId,
                biDevice,
                state
            )
        )
    }

    fun onCameraSwitched(isFrontCameraSelected: Boolean) {
        val cameraState =
            if (isFrontCameraSelected) BiVideoCallLogEvent.CameraSwitchedEvent.CameraState.FRONT.text
            else BiVideoCallLogEvent.CameraSwitchedEvent.CameraState.BACK.text
        val message = VideoCallEvent.CAMERA_SWITCHED.message.replace("[state]", cameraState)
        logEvent(message, VideoCallEvent.CAMERA_SWITCHED.level, Thread.currentThread().stackTrace)
        logBiEvent(
            BiVideoCallLogEvent.CameraSwitchedEvent(
                callId,
                biDevice,
                cameraState
            )
        )
    }

    /**
     * A null ID returns without logging anything and keeps the previous callId. The ID is stored
     * before logging, so the event itself already carries the new ID.
     */
    fun onNimbleConnected(newCallId: String?) {
        if (newCallId == null) return
        callId = newCallId
        logVideoEvent(VideoCallEvent.NIMBLE_CLIENT_CONNECTED)
    }

    fun onNimbleConnecting(newCallId: String?) {
        if (newCallId == null) return
        callId = newCallId
        logVideoEvent(VideoCallEvent.NIMBLE_CLIENT_CONNECTING)
    }

    /**
     * The call ID is kept after disconnect, so later events still carry it until another ID
     * replaces it.
     */
    fun onNimbleDisconnected(newCallId: String?) {
        if (newCallId == null) return
        callId = newCallId
        logVideoEvent(VideoCallEvent.NIMBLE_CLIENT_DISCONNECTED)
    }

    fun onMicrophoneStateChanged(isMicrophoneEnabled: Boolean) {
        val microphoneState =
            if (isMicrophoneEnabled) BiVideoCallLogEvent.MicrophoneStateChangedEvent.MicrophoneState.ON.text
            else BiVideoCallLogEvent.MicrophoneStateChangedEvent.MicrophoneState.OFF.text
        val message =
            VideoCallEvent.MICROPHONE_STATE_CHANGED.message.replace("[state]", microphoneState)
        logEvent(message, VideoCallEvent.MICROPHONE_STATE_CHANGED.level, Thread.currentThread().stackTrace)
        logBiEvent(
            BiVideoCallLogEvent.MicrophoneStateChangedEvent(
                callId,
                biDevice,
                microphoneState
            )
        )
    }

    fun onNetworkConnectionChanged(isWifiConnection: Boolean, isConnected: Boolean) {
        val networkType =
            if (isWifiConnection) BiVideoCallLogEvent.NetworkConnectionStateChangedEvent.NetworkType.WIFI.text
            else BiVideoCallLogEvent.NetworkConnectionStateChangedEvent.NetworkType.CELLULAR.text
        // ";isConnected=" is added only to the log message. The BI record carries just the network
        // type.
        val message =
            VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.message.replace(
                "[state]",
                networkType
            ) + ";isConnected=$isConnected"
        logEvent(
            message,
            VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.level,
            Thread.currentThread().stackTrace
        )
        logBiEvent(
            BiVideoCallLogEvent.NetworkConnectionStateChangedEvent(
                callId,
                biDevice,
                networkType
            )
        )
    }

    /**
     * Logs "None" as the state and sends no BI record, so this case never reaches the BI path.
     */
    fun onNetworkStateNone() {
        val networkType = "None"
        val message =
            VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.message.replace(
                "[state]",
                networkType
            )
        logEvent(message, VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.level, Thread.currentThread().stackTrace)
    }

    fun onOrientationChanged(isPortraitOrientation: Boolean) {
        val orientation =
            if (isPortraitOrientation) BiVideoCallLogEvent.OrientationChangedEvent.Orientation.PORTRAIT.text
            else BiVideoCallLogEvent.OrientationChangedEvent.Orientation.LANDSCAPE.text
        val message = VideoCallEvent.ORIENTATION_CHANGED.message.replace("[state]", orientation)
        logEvent(message, VideoCallEvent.ORIENTATION_CHANGED.level, Thread.currentThread().stackTrace)
        logBiEvent(
            BiVideoCallLogEvent.OrientationChangedEvent(
                callId,
                biDevice,
                orientation
            )
        )
    }

    fun onPushArrived(
        params: String? = null,
        callerName: String? = null,
        accountId: String? = null,
        reason: BiVideoCallLogEvent.Reason? = null,
        nimbleNotificationCallId: String? = null
    ) {
        // The performer comes from accountId when it parses as an Int. For example, "42" gives 42.
        // Both null (through the elvis) and non-numeric text such as "abc" (through the catch)
        // fall back to the active performer.
        performerId = try {
            accountId?.toInt() ?: accountProvider.getActivePerformerId()
        } catch (e: NumberFormatException) {
            accountProvider.getActivePerformerId()
        }
        // The query string is parsed from params alone. A null params
        // yields no callId.
        // parseParams throws when a pair has no value, so any failure resets callId to the
        // sentinel instead of keeping the previous call's ID.
        try {
            val queryParams: Map<String, String> = parseParams(params ?: "")
            callId = queryParams["callId"] ?: "Unknown call ID"
        } catch (e: Exception) {
            e.printStackTrace()
            callId = "Unknown call ID"
        }
        // The notification's ID is used only when params produced no callId. A callId found in
        // params always wins.
        if (callId == "Unknown call ID" && nimbleNotificationCallId != null) {
            callId = nimbleNotificationCallId
        }

        val precallerName = callerName ?: "Unknown caller name"
        // "reason: " is appended with no separator. A null reason gives "reason: null".
        val message = VideoCallEvent.PUSH_ARRIVED.message.replace("[callerName]", precallerName) + "reason: ${reason?.text}"
        logEvent(message, VideoCallEvent.PUSH_ARRIVED.level, Thread.currentThread().stackTrace)
        // Display info and screen name come from the active performer, not from the parsed
        // accountId.
        val preDisplayInfo = accountProvider.getActivePerformerDisplayInfo() ?: "Unknown displayName"
        val preScreenName = accountProvider.getActivePerformerName() ?: "Unknown screenName"
        // Sent through logBiEvent, so it is dropped if both params and nimbleNotificationCallId
        // left callId as the placeholder.
        logBiEvent(
            BiVideoCallLogEvent.PushArrivedEvent(
                callId,
                VideoCallEvent.PUSH_ARRIVED.biMessage,
                biDevice,
                preDisplayInfo,
                preScreenName,
                reason
            )
        )
    }

    /**
     * Every event gets a detailed record. A BI record is added only when the event has a non-blank
     * biMessage.
     */
    fun logVideoEvent(event: VideoCallEvent) {
        logEvent(event.message, event.level, Thread.currentThread().stackTrace)
        if (event.biMessage.isNotBlank()) {
            logBiMessage(event)
        }
    }

    /**
     * Same as logVideoEvent, except "[extra_info]" in the template is filled with info. The BI
     * record does not include info.
     */
    fun logVideoEventWithInfo(event: VideoCallEvent, info: String) {
        logEvent(
            event.message.replace("[extra_info]", info),
            event.level,
            Thread.currentThread().stackTrace
        )
        if (event.biMessage.isNotBlank()) {
            logBiMessage(event)
        }
    }

    /**
     * The performerId parameter shadows the field and does not change it. This path skips
     * logEvent, so "[callId]" is not filled and the record has no device, app or account details.
     */
    fun logStandbyBucketChanges(performerId: String, standbyBucketChanges: List<StandbyBucketChangeEvent>) {
        val message = VideoCallEvent.STANDBY_BUCKET_LOG.message
            .replace("[perf]", performerId)
            .replace("[data]", gson.toJson(standbyBucketChanges))

        videoCallLogManager.logVideoCallEvent(
            VideoCallLogEvent(
                message,
                VideoCallEvent.STANDBY_BUCKET_LOG.level.text,
                "",
                0,
                gson.toJsonTree(standbyBucketChanges)
            )
        )
    }

    /**
     * Same pattern as the other state callbacks: the text fills "[state]" in the log message and
     * is also sent as the BI state.
     */
    fun onVideoStateChanged(isVideoEnabled: Boolean) {
        val videoState =
            if (isVideoEnabled) BiVideoCallLogEvent.VideoStateChangedEvent.VideoState.ON.text
            else BiVideoCallLogEvent.VideoStateChangedEvent.VideoState.OFF.text
        val message =
            VideoCallEvent.VIDEO_STATE_CHANGED.message.replace("[state]", videoState)
        logEvent(message, VideoCallEvent.VIDEO_STATE_CHANGED.level, Thread.currentThread().stackTrace)
        logBiEvent(
            BiVideoCallLogEvent.VideoStateChangedEvent(
                callId,
                biDevice,
                videoState
            )
        )
    }
}
