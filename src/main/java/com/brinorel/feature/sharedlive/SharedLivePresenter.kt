package com.brinorel.feature.sharedlive

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.model.live.response.LiveEventFuncDto.SendMessageDto
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.error.LiveError
import com.brinorel.feature.sharedlive.model.LivePublishStopReason
import com.brinorel.feature.sharedlive.model.RejectReason
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.feature.sharedlive.model.SharingInvitationDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the shared live screen: logs in to the signaller when the live starts, answers invitations (the
 * signaller's calls block, so they run off the main thread), and turns the manager's events into what the
 * screen shows.
 */
class SharedLivePresenter(
    private val sharedLiveManager: SharedLiveManager,
    private val liveEventSource: LiveEventSource,
) : CorePresenter<SharedLiveView>(), SharedLiveContract.Presenter {

    private var active = false
    private var started = false

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isActive(): Boolean = active

    override fun startLive() {
        if (started) return
        started = true
        view?.setLoadingState(LiveLoadingView.State.PREPARING)
        addDisposable(
            sharedLiveManager.getSharedLiveEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onEvent),
        )
        background { sharedLiveManager.setupSignallingInterface() }
    }

    override fun endLive() {
        sharedLiveManager.stopLiveStreaming(true, LivePublishStopReason.USER_TRIGGERED) {
            sharedLiveManager.endLive(true)
        }
    }

    override fun removeParticipant() = background { sharedLiveManager.removeGuest() }

    override fun onBackPressed() = onCloseClicked()

    override fun onCloseClicked() {
        view?.finishView()
    }

    override fun onBackClicked() {
        view?.setVideoMuted(false)
    }

    override fun onStreamClicked() {
        view?.setVideoMuted(true)
    }

    override fun sendMessage(message: String) {
        if (message.isNotBlank()) liveEventSource.sendMessage(SendMessageDto(message))
    }

    override fun onInviteCancelled() = background { sharedLiveManager.cancelInvitation() }

    override fun acceptCall() {
        view?.refresh()
    }

    override fun acceptSharing(invitation: SharingInvitationDto) =
        background { sharedLiveManager.acceptSharedLiveRequest(invitation.shareId) }

    override fun declineSharing(invitation: SharingInvitationDto) =
        background { sharedLiveManager.rejectShareInvitation(invitation.shareId, RejectReason.MANUAL) }

    private fun background(action: () -> Unit) {
        addDisposable(Completable.fromAction(action).subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
    }

    private fun onEvent(event: SharedLiveEventVM) {
        val view = view ?: return
        when (event) {
            is SharedLiveEventVM.OnSharingInvitation -> view.showSharingInvitation(event)
            is SharedLiveEventVM.ShareInvitationSuccess -> view.showLoadingOnParticipant(true)
            is SharedLiveEventVM.ShareInvitationError -> view.showSharingError(event.publisherId.orEmpty())
            is SharedLiveEventVM.OnParticipantRejected -> {
                view.showLoadingOnParticipant(false, true)
                view.showSharedMessage(event.publisherId.orEmpty())
            }
            is SharedLiveEventVM.OnParticipantJoin -> {
                view.showParticipantName(event.data.publisherId.orEmpty())
                view.setAudioMuted(true)
                view.hideLoading()
            }
            is SharedLiveEventVM.AcceptShareRequestSuccess -> {
                view.showParticipantName(event.publisherId.orEmpty())
                view.setAudioMuted(true)
            }
            is SharedLiveEventVM.AcceptShareRequestError ->
                view.showErrorDialog(LiveError.Sharing(LiveError.SharingAction.ACCEPT, event.error, event.publisherId))
            is SharedLiveEventVM.OnParticipantLeft, is SharedLiveEventVM.LeaveSharedSessionSuccess -> {
                view.setAudioMuted(false)
                view.showLoadingOnParticipant(false)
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
