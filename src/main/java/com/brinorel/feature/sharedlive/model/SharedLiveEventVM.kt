/*
 * The sealed type of all shared live events the manager reports: participant changes, answers to
 * share requests, stream start and finish, and connection state. Receivers switch on the subclass.
 * SharedLivePresenter acts on only some of these and ignores the rest.
 */
package com.brinorel.feature.sharedlive.model

import com.brinorel.feature.sharedlive.model.error.ShareErrorType
import io.deepstream.ConnectionState
import org.webrtc.PeerConnection.IceConnectionState

/** What happened in a shared live session, as SharedLiveManager reports it to the screens. */
sealed class SharedLiveEventVM {
    class OnParticipantInvited(val data: ParticipantInvitedDto) : SharedLiveEventVM()
    class OnParticipantJoin(val data: ParticipantJoinDto) : SharedLiveEventVM()
    class OnParticipantLeft(val data: ParticipantLeftDto) : SharedLiveEventVM()
    /**
     * Carries only the publisher id and reason, both nullable; the presenter replaces a null id
     * with an empty string.
     */
    class OnParticipantRejected(val publisherId: String?, val reason: RejectReason?) : SharedLiveEventVM()
    class OnParticipantRejectedTheirInvitation(val publisherId: String?, val reason: RejectReason?) : SharedLiveEventVM()
    class OnParticipantTimeout(val publisherId: String?) : SharedLiveEventVM()
    class OnSharingInvitation(val data: SharingInvitationDto) : SharedLiveEventVM()
    /**
     * Pairs the server's response with the publisher id, which the presenter shows as the
     * partner's name.
     */
    class AcceptShareRequestSuccess(val response: LiveShareAcceptResponse, val publisherId: String?) : SharedLiveEventVM()
    class AcceptShareRequestError(val publisherId: String?, val error: ShareErrorType) : SharedLiveEventVM()
    class RejectSharedRequestSuccess(val publisherId: String?) : SharedLiveEventVM()
    class RejectSharedRequestError(val publisherId: String?, val error: ShareErrorType) : SharedLiveEventVM()
    class ShareInvitationSuccess(val response: LiveShareInviteResponse) : SharedLiveEventVM()
    class ShareInvitationError(val publisherId: String?, val error: ShareErrorType) : SharedLiveEventVM()
    class LeaveSharedSessionSuccess(val publisherId: String?) : SharedLiveEventVM()
    /**
     * Unlike the other errors, this one also says whether the leaving side was the guest.
     */
    class LeaveSharedSessionError(val isGuest: Boolean, val publisherId: String?, val error: ShareErrorType) : SharedLiveEventVM()
    class StartStreamSuccess(val response: StartLiveStreamingResponse) : SharedLiveEventVM()
    class StartStreamError(val error: ShareErrorType) : SharedLiveEventVM()
    class StreamFinishSuccess(val notifyListener: Boolean) : SharedLiveEventVM()
    class StreamFinishError(val notifyListener: Boolean) : SharedLiveEventVM()
    /**
     * SharedLivePresenter passes notifyListener straight to the view's setCameraEnabled.
     */
    class OnLiveEnded(val notifyListener: Boolean) : SharedLiveEventVM()
    class IceConnectionChange(val state: IceConnectionState) : SharedLiveEventVM()
    /**
     * Carries the deepstream connection state; the presenter acts only on OPEN.
     */
    class SignallerConnectionChanged(val state: ConnectionState) : SharedLiveEventVM()
    /**
     * Carries no data, so a single instance serves every auth failure.
     */
    object SignallerAuthFailed : SharedLiveEventVM()

    /** The signalling channels of the view and publish connections. */
    sealed class Broker(val signallingType: String) : SharedLiveEventVM() {
        // The three broker events differ only in type; signallingType tells which channel they
        // concern.
        class Connected(signallingType: String) : Broker(signallingType)
        class Failed(signallingType: String) : Broker(signallingType)
        class Terminated(signallingType: String) : Broker(signallingType)
    }
}
