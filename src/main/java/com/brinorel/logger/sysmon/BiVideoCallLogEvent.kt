/*
 * Video-call report payloads serialized by Gson, with @Keep holding classes and fields through
 * shrinking so reflection still finds them. The base class holds the call id, action, device block
 * and a creation timestamp, and each subclass adds one field. The state-change subclasses fix
 * action to the biMessage of a matching VideoCallEvent constant and take the new state as a free
 * String, with nested enums offering its text values.
 */
package com.brinorel.logger.sysmon

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class BiVideoCallLogEvent(
    @SerializedName("callId") val callId: String,
    @SerializedName("action") val action: String?,
    @SerializedName("deviceInfo") val device: Device,
    @SerializedName("actionTimestamp") val actionTimestamp: Long = System.currentTimeMillis(),
) {

    @Keep
    enum class Reason(val text: String) {
        @SerializedName("malformedPayload")
        MALFORMED_PAYLOAD("malformedPayload"),

        @SerializedName("noAuthenticatedUser")
        NO_AUTH_USER("noAuthenticatedUser"),

        @SerializedName("malformedCallUrl")
        MALFORMED_CALL_URL("malformedCallUrl"),

        @SerializedName("alreadyInCall")
        ALREADY_IN_CALL("alreadyInCall"),

        @SerializedName("liveBroadcastInProgress")
        LIVE_BROADCAST_IN_PROGRESS("liveBroadcastInProgress")
    }

    @Keep
    data class Device(
        @SerializedName("platform") val platform: String,
        @SerializedName("device") val device: String,
        @SerializedName("version") val version: String,
        @SerializedName("application") val application: String,
        @SerializedName("buildVersion") val buildVersion: String
    )

    /**
     * Here the caller chooses action, unlike in the state-change subclasses, and default Gson
     * leaves out a null reason.
     */
    @Keep
    class PushArrivedEvent(
        callId: String,
        action: String?,
        device: Device,
        @SerializedName("displayName") val displayName: String,
        @SerializedName("screenName") val screenName: String,
        @SerializedName("reason") val reason: Reason?
    ) : BiVideoCallLogEvent(callId, action, device)

    @Keep
    class LoadingUrlEvent(
        callId: String,
        action: String?,
        device: Device,
        @SerializedName("clientUrl") val clientUrl: String
    ) : BiVideoCallLogEvent(callId, action, device)

    /**
     * cameraState accepts any String; passing CameraState.FRONT.text yields "Front" in the JSON.
     */
    @Keep
    class CameraSwitchedEvent(
        callId: String,
        device: Device,
        @SerializedName("cameraState") val cameraState: String,
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.CAMERA_SWITCHED.biMessage, device) {
        @Keep
        enum class CameraState(val text: String) {
            FRONT("Front"),
            BACK("Back"),
        }
    }

    @Keep
    class VideoStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("videoState") val videoState: String,
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.VIDEO_STATE_CHANGED.biMessage, device) {
        @Keep
        enum class VideoState(val text: String) {
            ON("On"),
            OFF("Off"),
        }
    }

    @Keep
    class MicrophoneStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("microphoneState") val microphoneState: String,
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.MICROPHONE_STATE_CHANGED.biMessage, device) {
        @Keep
        enum class MicrophoneState(val text: String) {
            ON("On"),
            OFF("Off"),
        }
    }

    @Keep
    class OrientationChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("orientation") val orientation: String,
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.ORIENTATION_CHANGED.biMessage, device) {
        @Keep
        enum class Orientation(val text: String) {
            PORTRAIT("Portrait"),
            LANDSCAPE("Landscape"),
        }
    }

    @Keep
    class ApplicationStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("applicationState") val applicationState: String,
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.APPLICATION_STATE_CHANGED.biMessage, device) {
        @Keep
        enum class ApplicationState(val text: String) {
            BACKGROUND("Background"),
            FOREGROUND("Foreground"),
        }
    }

    /**
     * networkType takes values such as NetworkType.WIFI.text, which is Wifi.
     */
    @Keep
    class NetworkConnectionStateChangedEvent(
        callId: String,
        device: Device,
        @SerializedName("networkType") val networkType: String,
    ) : BiVideoCallLogEvent(callId, VideoCallEvent.NETWORK_CONNECTION_STATE_CHANGED.biMessage, device) {
        @Keep
        enum class NetworkType(val text: String) {
            WIFI("Wifi"),
            CELLULAR("Cellular"),
        }
    }
}
