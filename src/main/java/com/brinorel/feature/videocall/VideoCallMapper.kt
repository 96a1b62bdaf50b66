package com.brinorel.feature.videocall

import android.net.Uri
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.videocall.model.IncomingVideoCall
import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.logger.sysmon.VideoCallEvent
import com.google.gson.JsonObject

/** Maps the video call pushes and the broker's call events to the call's models, reporting the server's ends of a call. */
class VideoCallMapper(private val videoCallReporter: VideoCallReporter) {

    /** The call a push's link names (its query's `callId` and `accountId`), or null when the link names no call. */
    fun toIncomingCall(link: String, callerName: String?): IncomingVideoCall? {
        val query = Uri.parse(link)
        val callId = query.getQueryParameter("callId")?.takeIf { it.isNotBlank() } ?: return null
        return IncomingVideoCall(callId, query.getQueryParameter("accountId")?.toIntOrNull(), callerName ?: "")
    }

    /** The chat line of the member's microphone or camera event, by [memberNick]. */
    fun toChatItem(event: String, data: JsonObject, memberNick: String): VideoCallChatItemVM? {
        val enabled = data.get("enabled")?.asBoolean ?: return null
        return when (event) {
            "memberMicrophone" -> microphoneItem(memberNick, enabled, isMyAction = false)
            "memberCamera" -> cameraItem(memberNick, enabled, isMyAction = false)
            else -> null
        }
    }

    /** The chat line of a microphone turned on or off, by the performer ([isMyAction]) or the member [userNick]. */
    fun microphoneItem(userNick: String, on: Boolean, isMyAction: Boolean): VideoCallChatItemVM =
        if (on) VideoCallChatItemVM.UnMuteAudio(userNick, isMyAction) else VideoCallChatItemVM.MuteAudio(userNick, isMyAction)

    /** The chat line of a camera turned on or off, by the performer ([isMyAction]) or the member [userNick]. */
    fun cameraItem(userNick: String, on: Boolean, isMyAction: Boolean): VideoCallChatItemVM =
        if (on) VideoCallChatItemVM.EnableCamera(userNick, isMyAction) else VideoCallChatItemVM.DisableCamera(userNick, isMyAction)

    /** The reason the server ended the call: declined before it was answered, or finished after. */
    fun reportCallFinish(wasAnswered: Boolean) = videoCallReporter.logVideoEvent(
        if (wasAnswered) VideoCallEvent.END_CALL_CALL_FINISH_ARRIVED else VideoCallEvent.REJECTED_ARRIVED_FROM_SERVER,
    )
}
