/*
 * Defines the JSON shape of stream log entries for Gson: the base class holds the session id, the
 * event name and the time. Most nested subclasses fix their own event name and add their own
 * fields, and Gson writes those fields into the same object beside the base ones. Events with
 * nothing to add use the base class with an EVENT name, while errors take any name together with a
 * LiveError. The small nested classes (LiveError, Device, FocusObject) are carried only as fields
 * of those events.
 */
package com.brinorel.data.logger.model

import com.brinorel.data.model.StreamSettingsPreset
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * One entry of the live stream's log, sent as JSON to the stream log service (StreamLogManager
 * stores it and StreamLogWorker posts it): the streaming session, what happened and when, and
 * each event's own details.
 */
open class LiveStreamingLogEvent(
    @SerializedName("sessionId") val sessionId: String,
    @SerializedName("event") val event: String,
    time: OffsetDateTime = OffsetDateTime.now()
) {
    /**
     * The time becomes a string once, at construction, in OffsetDateTime's ISO-8601 form with its
     * offset. The constructor parameter is not kept, so Gson sees only this string. When no time
     * is passed, it is the moment the entry was built, not when it is sent.
     */
    @SerializedName("time")
    val time: String = time.toString()

    /**
     * Prints only the subclass name, the event and the session, never the detail fields of a
     * subclass.
     */
    override fun toString(): String = "${javaClass.simpleName}(event=$event, sessionId=$sessionId)"

    /** The events that carry no details of their own. */
    enum class EVENT(val eventName: String) {
        /**
         * Since event is a plain String, a caller passes eventName rather than the constant, and
         * that hyphenated value is what appears in the JSON.
         */
        INIT_STREAM_LIB("init-stream-lib"),
        INIT_STREAM_LIB_FAILED("init-stream-lib-failed"),
        NETWORK_CONNECTED("network-connected"),
        NETWORK_DISCONNECTED("network-disconnected"),
        RTMP_CONNECTED("rtmp-connected"),
        START_STREAM("start-stream"),
        START_STREAM_FAILED("start-stream-failed"),
        STOP_STREAM("stop-stream"),
        STOP_STREAM_FAILED("stop-stream-failed"),
        TOGGLE_CAMERA_FAILED("toggle-camera-failed"),
        RTMP_DISCONNECTED("rtmp-disconnected"),
        BANDWIDTH_CHECK_FAILED("bandwidth-check-failed"),
        CLOSE_STREAM("close-stream"),
        RELAY_DISCONNECTED("relay-disconnected"),
        RELAY_RECONNECTING("relay-reconnecting"),
        RESTART_STREAM("restart-stream")
    }

    /**
     * Error details of a failed step, a message and a numeric code, written under error by
     * LiveStreamingErrorEvent and CreateStreamingSessionFailed.
     */
    class LiveError(
        @SerializedName("message") val message: String,
        @SerializedName("code") val code: Int
    )

    /**
     * Describes the phone and the app build; only the create-streaming-session failure and success
     * events carry it.
     */
    class Device(
        @SerializedName("platform") val platform: String,
        @SerializedName("model") val model: String,
        @SerializedName("osVersion") val osVersion: String,
        @SerializedName("application") val application: String,
        @SerializedName("appVersion") val appVersion: String
    )

    /** The point of the preview the performer tapped to focus. */
    class FocusObject(
        @SerializedName("x") val x: Float,
        @SerializedName("y") val y: Float
    )

    /**
     * Unlike the other subclasses, it takes its event name from the caller and needs the time
     * passed in, so one class covers any failure that reports a LiveError.
     */
    class LiveStreamingErrorEvent(eventName: String, sessionId: String, time: OffsetDateTime, @SerializedName("error") val error: LiveError) :
        LiveStreamingLogEvent(sessionId, eventName, time)

    class StartBandwidthCheck(
        sessionId: String,
        @SerializedName("rtmpUrl") val rtmpUrl: String?,
        @SerializedName("wssUrl") val wssUrl: String?,
        @SerializedName("streamId") val streamId: String?
    ) : LiveStreamingLogEvent(sessionId, "start-bandwidth-check")

    class BandwidthCheckResult(
        sessionId: String,
        @SerializedName("totalBandwidth") val totalBandwidth: Int,
        @SerializedName("uploadBandwidth") val uploadBandwidth: Int,
        @SerializedName("downloadBandwidth") val downloadBandwidth: Int,
        @SerializedName("totalPacketLoss") val totalPacketLoss: Int,
        @SerializedName("networkType") val networkType: String
    ) : LiveStreamingLogEvent(sessionId, "bandwidth-check-result")

    class PresetSelected(sessionId: String, @SerializedName("preset") val preset: StreamSettingsPreset) :
        LiveStreamingLogEvent(sessionId, "preset-selected")

    class RtmpStatistics(
        sessionId: String,
        @SerializedName("currentBitrate") val currentBitrate: Int,
        @SerializedName("frameRate") val frameRate: Float,
        @SerializedName("droppedFrames") val droppedFrames: Int,
        @SerializedName("changeBitrateQueueSize") val changeBitrateQueueSize: Int
    ) : LiveStreamingLogEvent(sessionId, "rtmp-statistics")

    class NanoStatusEvent(sessionId: String, @SerializedName("status") val status: Int) :
        LiveStreamingLogEvent(sessionId, "nano-status")

    class EncoderBitrateReachMinimum(sessionId: String, @SerializedName("bitrate") val bitrate: Int) :
        LiveStreamingLogEvent(sessionId, "encoder-bitrate-reach-minimum")

    class EncoderBitrateReachMaximum(sessionId: String, @SerializedName("bitrate") val bitrate: Int) :
        LiveStreamingLogEvent(sessionId, "encoder-bitrate-reach-maximum")

    /**
     * The create-streaming-session events log the attempt with just who is streaming, the failure
     * with the device and a LiveError, and the success with the device and everything the session
     * returned; the performer fields are nullable in all three.
     */
    class CreateStreamingSession(
        sessionId: String,
        @SerializedName("performerId") val performerId: Int?,
        @SerializedName("performerName") val performerName: String?
    ) : LiveStreamingLogEvent(sessionId, "create-streaming-session")

    class CreateStreamingSessionFailed(
        sessionId: String,
        @SerializedName("performerId") val performerId: Int?,
        @SerializedName("performerName") val performerName: String?,
        @SerializedName("device") val device: Device,
        @SerializedName("error") val error: LiveError
    ) : LiveStreamingLogEvent(sessionId, "create-streaming-session-failed")

    class CreateStreamingSessionSuccess(
        sessionId: String,
        @SerializedName("sbHash") val sbHash: String?,
        @SerializedName("performerId") val performerId: Int?,
        @SerializedName("performerScreenName") val performerScreenName: String?,
        @SerializedName("innerFmsIp") val innerFmsIp: String?,
        @SerializedName("rtmpUrl") val rtmpUrl: String?,
        @SerializedName("streamId") val streamId: String?,
        @SerializedName("wssUrl") val wssUrl: String?,
        @SerializedName("applicationId") val applicationId: String?,
        @SerializedName("authSessionId") val authSessionId: String?,
        @SerializedName("loginSessionId") val loginSessionId: String?,
        @SerializedName("device") val device: Device
    ) : LiveStreamingLogEvent(sessionId, "create-streaming-session-success")

    class ChatAreaChanged(sessionId: String, @SerializedName("area") val area: String) :
        LiveStreamingLogEvent(sessionId, "chat-area-changed")

    /**
     * state is a plain String; the nested ApplicationState only supplies the texts foreground and
     * background, and nothing here keeps the field to one of them.
     */
    class ApplicationStateChangedEvent(sessionId: String, @SerializedName("state") val state: String) :
        LiveStreamingLogEvent(sessionId, "application-state-changed") {
        enum class ApplicationState(val text: String) {
            FOREGROUND("foreground"),
            BACKGROUND("background")
        }
    }

    class NetworkTypeChanged(sessionId: String, @SerializedName("networkType") val networkType: String) :
        LiveStreamingLogEvent(sessionId, "network-type-changed")

    /**
     * Records which camera was active before and after the switch.
     */
    class ToggleCamera(
        sessionId: String,
        @SerializedName("isFrontCameraActive") val isFrontCameraActive: Boolean,
        @SerializedName("wasFrontCameraActive") val wasFrontCameraActive: Boolean
    ) : LiveStreamingLogEvent(sessionId, "toggle-camera")

    class OrientationChanged(
        sessionId: String,
        @SerializedName("currentOrientation") val currentOrientation: String,
        @SerializedName("newOrientation") val newOrientation: String
    ) : LiveStreamingLogEvent(sessionId, "orientation-changed")

    class SetExclusivePrivate(sessionId: String, @SerializedName("enabled") val enabled: Boolean) :
        LiveStreamingLogEvent(sessionId, "set-exclusive-private")

    /**
     * SetFocusArea and SetFocusLockArea share FocusObject and differ only in the event name.
     */
    class SetFocusArea(sessionId: String, @SerializedName("focus") val focus: FocusObject) :
        LiveStreamingLogEvent(sessionId, "set-focus-area")

    class SetFocusLockArea(sessionId: String, @SerializedName("focus") val focus: FocusObject) :
        LiveStreamingLogEvent(sessionId, "set-focus-lock-area")

    /**
     * The stream's length in whole seconds, as an Int.
     */
    class StreamFinished(sessionId: String, @SerializedName("durationSeconds") val durationSeconds: Int) :
        LiveStreamingLogEvent(sessionId, "stream-finished")

    class RelayConnected(sessionId: String, @SerializedName("isTestAccount") val isTestAccount: Boolean) :
        LiveStreamingLogEvent(sessionId, "relay-connected")
}
