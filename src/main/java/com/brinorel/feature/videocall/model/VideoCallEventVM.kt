package com.brinorel.feature.videocall.model

/** What happens to a video call, as the live screen follows it. */
sealed class VideoCallEventVM {
    /** A member is calling. */
    class Ringing(val userNick: String) : VideoCallEventVM()

    object InCall : VideoCallEventVM()

    object CallFinish : VideoCallEventVM()

    /** The call's signalling refused the session's token. */
    object SignallerAuthFailed : VideoCallEventVM()
}
