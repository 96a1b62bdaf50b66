/*
 * Builds typed live-streaming log events and passes each to the StreamLogManager, tagging every
 * event with the current session id. All events go through one gate, so nothing is logged when
 * LoggerDataProvider reports Kibana logging as disabled. logCreateStreamingSession starts a
 * session with a fresh UUID and resetSessionId ends it. Until a session exists, events carry the
 * UNDEFINED id, except application-state and network-type changes, which are dropped.
 * logStreamStart and logStreamFinished bracket a stream, and the time between them is reported as
 * a duration in seconds.
 */
package com.brinorel.data.logger

import com.brinorel.audio.AppLogger
import com.brinorel.data.logger.model.LiveStreamingLogEvent
import com.brinorel.data.model.StreamSettingsPreset
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus

import java.util.UUID

import org.openapitools.client.models.StreamResourceResponseDTO
import org.threeten.bp.OffsetDateTime

class LiveStreamingLogger(
    private val loggerDataProvider: LoggerDataProvider,
    private val streamLogManager: StreamLogManager
) {
    companion object {
        const val logUrl = "https://stream-log.example/v1/streaming/mobile-streaming"
        const val PLATFORM_OS_NAME = "Android"
        /**
         * Placeholder id in use before the first session is created and after resetSessionId; two
         * methods compare against it to skip events outside a session.
         */
        const val UNDEFINED_SESSION_ID = "UNDEFINED"
    }

    /**
     * Wall-clock milliseconds of the first start in the current stream; null means no stream has
     * started since the session was created or the last stream finished.
     */
    private var streamStartedTime: Long? = null
    /**
     * Readable from outside, but only logCreateStreamingSession and resetSessionId change it.
     */
    var sessionId: String = UNDEFINED_SESSION_ID
        private set

    /**
     * The gate is checked before the AppLogger call, so a disabled logger writes nothing locally
     * either; every public method ends up here.
     */
    private fun logEvent(event: LiveStreamingLogEvent) {
        if (!loggerDataProvider.isKibanaLoggingEnabled) return
        AppLogger.log("StreamLogWorker", "logEvent=$event")
        streamLogManager.logEvent(event)
    }

    fun logStartBandwidthCheck(streamResourceResponseDTO: StreamResourceResponseDTO) {
        logEvent(
            LiveStreamingLogEvent.StartBandwidthCheck(
                sessionId,
                streamResourceResponseDTO.rtmpUrl,
                streamResourceResponseDTO.wssUrl,
                streamResourceResponseDTO.streamId
            )
        )
    }

    fun logBandwidthCheckResult(
        totalBandwidth: Int,
        uploadBandwidth: Int,
        downloadBandwidth: Int,
        totalPacketLoss: Int,
        networkType: String
    ) {
        logEvent(
            LiveStreamingLogEvent.BandwidthCheckResult(
                sessionId,
                totalBandwidth,
                uploadBandwidth,
                downloadBandwidth,
                totalPacketLoss,
                networkType,
            )
        )
    }

    fun logPresetSelected(streamSettingsPreset: StreamSettingsPreset) {
        logEvent(LiveStreamingLogEvent.PresetSelected(sessionId, streamSettingsPreset))
    }

    fun logRtmpStatistics(
        currentBitrate: Int, frameRate: Float, droppedFrames: Int, changeBitrateQueueSize: Int
    ) {
        logEvent(
            LiveStreamingLogEvent.RtmpStatistics(
                sessionId,
                currentBitrate,
                frameRate,
                droppedFrames,
                changeBitrateQueueSize,
            )
        )
    }

    fun logNanoStatusEvent(status: Int) {
        logEvent(LiveStreamingLogEvent.NanoStatusEvent(sessionId, status))
    }

    fun logSimpleEvent(event: LiveStreamingLogEvent.EVENT) {
        // The timestamp is taken when this method runs, not when the event is sent. The error
        // variant below takes the event name before the session id, which is the reverse of the
        // order used here.
        logEvent(LiveStreamingLogEvent(sessionId, event.eventName, OffsetDateTime.now()))
    }

    fun logSimpleErrorEvent(
        event: LiveStreamingLogEvent.EVENT, liveError: LiveStreamingLogEvent.LiveError
    ) {
        logEvent(
            LiveStreamingLogEvent.LiveStreamingErrorEvent(
                event.eventName, sessionId, OffsetDateTime.now(), liveError
            )
        )
    }

    fun logEncoderBitrateReachMinimum(minimumBitrate: Int) {
        logEvent(LiveStreamingLogEvent.EncoderBitrateReachMinimum(sessionId, minimumBitrate))
    }

    fun logEncoderBitrateReachMaximum(maximumBitrate: Int) {
        logEvent(LiveStreamingLogEvent.EncoderBitrateReachMaximum(sessionId, maximumBitrate))
    }

    fun logCreateStreamingSession() {
        // Each call makes a new random id. Clearing the start time keeps a stream from an earlier
        // session from being counted in the next duration.
        sessionId = UUID.randomUUID().toString()
        streamStartedTime = null
        logEvent(
            LiveStreamingLogEvent.CreateStreamingSession(
                sessionId, loggerDataProvider.activePerformerId, loggerDataProvider.activePerformerName
            )
        )
    }

    fun logChatAreaChanged(livePageStatus: LiveStatus?) {
        // A null status logs nothing, and any LiveStatus not listed below also returns without
        // logging.
        livePageStatus ?: return
        val areaChange = when (livePageStatus) {
            LiveStatus.LOADING -> "loading"
            LiveStatus.FREE -> "free"
            LiveStatus.MEMBER -> "member"
            LiveStatus.PRIVATE -> "private"
            LiveStatus.ADMIN -> "admin"
            LiveStatus.PRE_VIP_SHOW -> "pre-vip-show"
            LiveStatus.VIP_COUNTDOWN -> "vip-countdown"
            LiveStatus.VIP_SHOW -> "vip-show"
            else -> return
        }

        logEvent(LiveStreamingLogEvent.ChatAreaChanged(sessionId, areaChange))
    }

    /**
     * Also sends the device description from the provider with the error, so a failure can be
     * matched to the hardware.
     */
    fun logCreateStreamingSessionFailed(liveError: LiveStreamingLogEvent.LiveError) {
        logEvent(
            LiveStreamingLogEvent.CreateStreamingSessionFailed(
                sessionId,
                loggerDataProvider.activePerformerId,
                loggerDataProvider.activePerformerName,
                loggerDataProvider.device,
                liveError
            )
        )
    }

    /**
     * The performer id comes from the provider, while the screen name and the connection fields
     * come from the server's stream resource response.
     */
    fun logCreateStreamingSessionSuccess(streamResourceResponseDTO: StreamResourceResponseDTO) {
        logEvent(
            LiveStreamingLogEvent.CreateStreamingSessionSuccess(
                sessionId,
                streamResourceResponseDTO.sbHash,
                loggerDataProvider.activePerformerId,
                streamResourceResponseDTO.performerScreenName,
                streamResourceResponseDTO.innerFmsIp,
                streamResourceResponseDTO.rtmpUrl,
                streamResourceResponseDTO.streamId,
                streamResourceResponseDTO.wssUrl,
                streamResourceResponseDTO.applicationId,
                streamResourceResponseDTO.authSessionId,
                streamResourceResponseDTO.loginSessionId,
                loggerDataProvider.device
            )
        )
    }

    fun logApplicationStateChanged(isForeground: Boolean) {
        // Ignored outside a session, so foreground and background switches are only recorded while
        // streaming is set up.
        if (sessionId == UNDEFINED_SESSION_ID) return
        val state = if (isForeground) {
            LiveStreamingLogEvent.ApplicationStateChangedEvent.ApplicationState.FOREGROUND.text
        } else {
            LiveStreamingLogEvent.ApplicationStateChangedEvent.ApplicationState.BACKGROUND.text
        }

        logEvent(LiveStreamingLogEvent.ApplicationStateChangedEvent(sessionId, state))
    }

    fun logNetworkTypeChanged(networkType: String) {
        if (sessionId == UNDEFINED_SESSION_ID) return
        logEvent(LiveStreamingLogEvent.NetworkTypeChanged(sessionId, networkType))
    }

    fun logToggleCamera(isFrontCameraActive: Boolean) {
        // The previous state is assumed to be the opposite of the new one. For example, switching
        // to the front camera logs isFrontCameraActive=true and previousActiveStatus=false.
        val previousActiveStatus = !isFrontCameraActive
        logEvent(
            LiveStreamingLogEvent.ToggleCamera(
                sessionId, isFrontCameraActive, previousActiveStatus
            )
        )
    }

    fun logOrientationChangedEvent(currentOrientation: String, newOrientation: String) {
        logEvent(
            LiveStreamingLogEvent.OrientationChanged(
                sessionId, currentOrientation, newOrientation
            )
        )
    }

    fun logSetExclusivePrivate(enabled: Boolean) {
        logEvent(LiveStreamingLogEvent.SetExclusivePrivate(sessionId, enabled))
    }

    fun logSetFocusArea(focusObject: LiveStreamingLogEvent.FocusObject) {
        logEvent(LiveStreamingLogEvent.SetFocusArea(sessionId, focusObject))
    }

    fun logSetFocusLockArea(focusObject: LiveStreamingLogEvent.FocusObject) {
        logEvent(LiveStreamingLogEvent.SetFocusLockArea(sessionId, focusObject))
    }

    fun resetSessionId() {
        sessionId = UNDEFINED_SESSION_ID
    }

    fun logStreamStart() {
        // Only the first start sets the time. Later starts before a finish keep the original time,
        // so the duration covers the whole stream, and each call still logs a START_STREAM event.
        if (streamStartedTime == null) { // current live stream is a new stream
            streamStartedTime = System.currentTimeMillis()
        }
        logSimpleEvent(LiveStreamingLogEvent.EVENT.START_STREAM)
    }

    fun logStreamFinished() {
        // With no recorded start, nothing is logged, so a second finish call without a new start
        // logs no event.
        val startTime = streamStartedTime ?: return
        // Integer division truncates to whole seconds: a start 95,800 ms ago gives 95.
        val streamingDuration = (System.currentTimeMillis() - startTime)/1000

        logEvent(
            LiveStreamingLogEvent.StreamFinished(sessionId, streamingDuration.toInt())
        )

        // Cleared so that the next logStreamStart begins a new timing.
        streamStartedTime = null
    }

    /**
     * The test-account flag is read from the provider at the time of the call.
     */
    fun logRelayConnectedEvent() {
        logEvent(LiveStreamingLogEvent.RelayConnected(
            sessionId = sessionId,
            isTestAccount = loggerDataProvider.isTestAccount
        ))
    }
}
