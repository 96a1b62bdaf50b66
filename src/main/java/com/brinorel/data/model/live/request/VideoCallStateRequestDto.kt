/*
 * Builds the setVideoCallState call: event is CALL, and data is a list of entries, each carrying
 * one state that Gson writes under its camelCase name.
 */
package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.google.gson.annotations.SerializedName

/** Tells the live server whether the performer takes video calls while live. */
class VideoCallStateRequestDto(val data: List<VideoCallStateData>) {
    val event: LiveEventDto.Event = LiveEventDto.Event.CALL
    /**
     * A plain string, since FuncName has no constant for this call.
     */
    val funcName: String = "setVideoCallState"

    class VideoCallStateData(val state: VideoCallState)

    enum class VideoCallState {
        @SerializedName("enabled")
        ENABLED,

        @SerializedName("disabled")
        DISABLED,

        @SerializedName("ringing")
        RINGING,

        @SerializedName("inCall")
        IN_CALL,

        @SerializedName("idle")
        IDLE
    }
}
