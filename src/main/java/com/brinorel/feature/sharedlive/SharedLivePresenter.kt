/*
 * Nothing happens until startLive. It subscribes to the manager's events and the connector's
 * controls on the main thread, then sets up the signaller on the io thread. Blocking manager calls
 * go through background, which swallows their errors, so failures reach the screen only as manager
 * events. partner is set on join and cleared on leave, and the chat control reads it.
 */
package com.brinorel.feature.sharedlive

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.model.live.response.LiveEventFuncDto.SendMessageDto
import com.brinorel.feature.live.streaming.InviteAttendee
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.MuteAudio
import com.brinorel.feature.live.streaming.ShowChatPanel
import com.brinorel.feature.live.streaming.ShowRecordingSheet
import com.brinorel.feature.live.streaming.ShowSettingsMenu
import com.brinorel.feature.live.streaming.ShowShareSheet
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.error.LiveError
import com.brinorel.feature.sharedlive.model.LivePublishStopReason
import com.brinorel.feature.sharedlive.model.RejectReason
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.feature.sharedlive.model.SharingInvitationDto
import com.brinorel.live.dispatch.LiveEventSource
import io.deepstream.ConnectionState
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the shared live screen: logs in to the signaller when the live starts, answers invitations (the
 * signaller's calls block, so they run off the main thread), and turns the manager's events into what the
 * screen shows. The side controls and the invitation sheet talk to it over [liveStreamingConnector]: their
 * invite opens the sheet, a performer picked there is invited, and their remove asks to take the partner off;
 * it tells them in turn whether an invitation can be sent ([ShowShareSheet]), one is waiting ([MuteAudio]) or
 * a partner joined ([ShowSettingsMenu]).
 */
class SharedLivePresenter(
    private val sharedLiveManager: SharedLiveManager,
    private val liveEventSource: LiveEventSource,
    private val liveStreamingConnector: LiveStreamingConnector,
) : CorePresenter<SharedLiveView>(), SharedLiveContract.Presenter {

    /**
     * Only set and returned for the screen; no logic here depends on it.
     */
    private var active = false
    /**
     * Makes startLive run once. Nothing in this class sets it back, so a second live needs a new
     * presenter.
     */
    private var started = false

    /** The partner who joined the shared session, until they leave. */
    private var partner: String? = null

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isActive(): Boolean = active

    override fun startLive() {
        if (started) return
        started = true
        // The screen stays in the preparing state until StartStreamSuccess switches it to
        // LIVE_STARTED.
        view?.setLoadingState(LiveLoadingView.State.PREPARING)
        // Both streams are subscribed before the signaller setup starts, so events reported during
        // setup have a subscriber. observeOn moves them to the main thread, because the manager's
        // work runs on io.
        addDisposable(
            sharedLiveManager.getSharedLiveEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onEvent),
        )
        addDisposable(
            liveStreamingConnector.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onControl),
        )
        // Setup blocks, so it runs on io. If it throws, the error is dropped and the screen stays
        // in its preparing state.
        background { sharedLiveManager.setupSignallingInterface() }
    }

    override fun endLive() {
        // endLive runs only from the stop callback, so the live ends after publishing has stopped.
        sharedLiveManager.stopLiveStreaming(true, LivePublishStopReason.USER_TRIGGERED) {
            sharedLiveManager.endLive(true)
        }
    }

    override fun removeParticipant() = background { sharedLiveManager.removeGuest() }

    /**
     * Back and close only finish the view. Stopping the stream goes through endLive.
     */
    override fun onBackPressed() = onCloseClicked()

    override fun onCloseClicked() {
        view?.finishView()
    }

    /**
     * This button and onStreamClicked toggle local video: this one unmutes it, the stream tap
     * mutes it.
     */
    override fun onBackClicked() {
        view?.setVideoMuted(false)
    }

    override fun onStreamClicked() {
        view?.setVideoMuted(true)
    }

    override fun sendMessage(message: String) {
        // Blank or whitespace-only messages are dropped before they reach the event source.
        if (message.isNotBlank()) liveEventSource.sendMessage(SendMessageDto(message))
    }

    override fun onInviteCancelled() = background { sharedLiveManager.cancelInvitation() }

    /**
     * Accepting a call only asks the view to refresh; the manager is not involved.
     */
    override fun acceptCall() {
        view?.refresh()
    }

    override fun acceptSharing(invitation: SharingInvitationDto) =
        background { sharedLiveManager.acceptSharedLiveRequest(invitation.shareId) }

    override fun declineSharing(invitation: SharingInvitationDto) =
        background { sharedLiveManager.rejectShareInvitation(invitation.shareId, RejectReason.MANUAL) }

    /**
     * Runs the action on the io scheduler. onErrorComplete turns any exception into completion, so
     * a failing manager call neither crashes nor reaches the screen. The disposable is kept with
     * the presenter's others.
     */
    private fun background(action: () -> Unit) {
        addDisposable(Completable.fromAction(action).subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
    }

    /**
     * Only three controls are handled here; any other connector event is ignored.
     */
    private fun onControl(event: LiveStreamingConnector.LiveStreamingEvent) {
        when (event) {
            ShowRecordingSheet -> view?.onSharingStopped()
            is InviteAttendee -> background { sharedLiveManager.sendShareInvitation(event.publisherId, null) }
            // With no partner, nothing is shown.
            ShowChatPanel -> partner?.let { view?.showMessage(it) }
            else -> Unit
        }
    }

    private fun onEvent(event: SharedLiveEventVM) {
        // Events that arrive while no view is attached are dropped whole, including the partner
        // bookkeeping below.
        val view = view ?: return
        when (event) {
            is SharedLiveEventVM.OnSharingInvitation -> view.showSharingInvitation(event)
            is SharedLiveEventVM.ShareInvitationSuccess -> {
                // The invitation went out: the participant slot shows loading, and the controls
                // get MuteAudio while the answer is pending.
                view.showEnded()
                view.showLoadingOnParticipant(true)
                liveStreamingConnector.send(MuteAudio)
            }
            is SharedLiveEventVM.ShareInvitationError -> view.showSharingError(event.publisherId.orEmpty())
            is SharedLiveEventVM.OnParticipantRejected -> {
                // The invitee refused: the slot stops loading, the refusal is shown for that
                // publisher, and ShowShareSheet lets the controls invite again.
                view.showLoadingOnParticipant(false, true)
                view.showSharedMessage(event.publisherId.orEmpty())
                liveStreamingConnector.send(ShowShareSheet)
            }
            is SharedLiveEventVM.OnParticipantJoin -> {
                // Stored so that ShowChatPanel can show the partner. A null publisher id leaves no
                // partner even though the join is shown.
                partner = event.data.publisherId
                view.showParticipantName(event.data.publisherId.orEmpty())
                view.setAudioMuted(true)
                view.hideLoading()
                liveStreamingConnector.send(ShowSettingsMenu)
            }
            is SharedLiveEventVM.AcceptShareRequestSuccess -> {
                view.showParticipantName(event.publisherId.orEmpty())
                view.setAudioMuted(true)
            }
            is SharedLiveEventVM.AcceptShareRequestError ->
                view.showErrorDialog(LiveError.Sharing(LiveError.SharingAction.ACCEPT, event.error, event.publisherId))
            is SharedLiveEventVM.OnParticipantLeft, is SharedLiveEventVM.LeaveSharedSessionSuccess -> {
                // The partner leaving and this side leaving successfully are handled the same way:
                // partner cleared, audio on, slot reset, inviting possible again.
                partner = null
                view.setAudioMuted(false)
                view.showLoadingOnParticipant(false)
                liveStreamingConnector.send(ShowShareSheet)
            }
            is SharedLiveEventVM.SignallerConnectionChanged -> if (event.state == ConnectionState.OPEN) {
                // Only the OPEN state is acted on; other connection states change nothing here.
                view.showLoading()
                liveStreamingConnector.send(ShowShareSheet)
            }
            is SharedLiveEventVM.StartStreamSuccess -> view.setLoadingState(LiveLoadingView.State.LIVE_STARTED)
            is SharedLiveEventVM.StartStreamError ->
                view.showErrorDialog(LiveError.Sharing(LiveError.SharingAction.START, event.error))
            is SharedLiveEventVM.SignallerAuthFailed -> view.showErrorDialog(LiveError.Streaming(null))
            is SharedLiveEventVM.OnLiveEnded -> view.setCameraEnabled(event.notifyListener)
            else -> Unit
        }
    }
}
