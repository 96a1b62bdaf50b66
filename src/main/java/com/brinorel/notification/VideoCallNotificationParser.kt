package com.brinorel.notification

import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.videocall.VideoCallMapper
import com.brinorel.feature.videocall.model.IncomingVideoCall
import com.brinorel.logger.sysmon.BiVideoCallLogEvent.Reason
import com.brinorel.session.SessionPersistenceHelper

/** Reads the video call pushes for the signed-in performer, reporting what it reads. */
class VideoCallNotificationParser(
    private val videoCallReporter: VideoCallReporter,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val videoCallMapper: VideoCallMapper,
) {
    fun isVideoCall(data: Map<String, String>) = data["type"] == TYPE

    /**
     * The call the push announces, reported as it arrived; null, with the reason reported, when its link is missing
     * or names no call, or no performer is signed in. A call that comes while [alreadyInCall] is reported so and
     * still returned, to be rejected.
     */
    fun parse(data: Map<String, String>, alreadyInCall: Boolean): IncomingVideoCall? {
        val link = data["link"]
        val call = link?.let { videoCallMapper.toIncomingCall(it, data["callerName"]) }
        val reason = when {
            link == null -> Reason.MALFORMED_PAYLOAD
            sessionPersistenceHelper.accessToken.isNullOrEmpty() -> Reason.NO_AUTH_USER
            call == null -> Reason.MALFORMED_CALL_URL
            alreadyInCall -> Reason.ALREADY_IN_CALL
            else -> null
        }
        videoCallReporter.onPushArrived(link, data["callerName"], data["accountId"], reason)
        return call.takeIf { reason == null || reason == Reason.ALREADY_IN_CALL }
    }

    private companion object {
        const val TYPE = "videoCall"
    }
}
