/*
 * Coordinates one side of a shared live broadcast: it logs in to the signalling broker, starts and
 * stops this device's publication, handles share invitations in both directions, and wires WebRTC
 * view and publish peer connections from broker messages. Broker and signaller callbacks (the
 * handle* and on* methods) update mutable state and forward outcomes as SharedLiveEventVM values
 * on sharedLiveSubject, which the UI reads through getSharedLiveEvents. SharedLiveSession does the
 * peer-connection work and calls back through SharedLiveCallback, and this class relays those
 * calls to the signaller. Invitation timers, keepalive timers and the RPC-driven stop path run on
 * other threads, so some methods lock on the instance. setupSignallingInterface must run first,
 * because every signaller call is skipped while signaller is null.
 */
package com.brinorel.feature.sharedlive

import android.util.Log
import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.audio.AppVersionInfo
import com.brinorel.audio.retryWithDelay
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.data.logger.SharedLiveLogger
import com.brinorel.feature.sharedlive.callback.SharedLiveCallback
import com.brinorel.feature.sharedlive.callback.SharedLiveListener
import com.brinorel.feature.sharedlive.model.EndpointDto
import com.brinorel.feature.sharedlive.model.LivePublishStopReason
import com.brinorel.feature.sharedlive.model.LiveShareAcceptResponse
import com.brinorel.feature.sharedlive.model.LiveShareInviteResponse
import com.brinorel.feature.sharedlive.model.ParticipantJoinDto
import com.brinorel.feature.sharedlive.model.RejectReason
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.feature.sharedlive.model.SharingInvitationDto
import com.brinorel.feature.sharedlive.model.StartLiveStreamingResponse
import com.brinorel.feature.sharedlive.model.error.ShareErrorType
import com.brinorel.feature.videocall.WebRtcMapper
import com.brinorel.logger.sysmon.SharedLiveEvent
import com.brinorel.webrtc.SetSdpObserver
import com.brinorel.webrtc.SharedLiveSession
import com.brinorel.webrtc.SignallingClient
import com.google.gson.JsonObject
import io.deepstream.ConnectionState
import io.deepstream.RpcResult
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection.IceConnectionState
import org.webrtc.PeerConnection.IceServer
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription
import org.webrtc.VideoFrame

/**
 * Receives signaller and WebRTC callbacks and owns all session state; cleanState and
 * cleanLeftParticipant reset that state, and endLive replaces the session object.
 */
class SharedLiveManager(
    private val appConfigHelper: AppConfigHelper,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val sharedLiveMapper: LiveShareRpcMapper,
    private val webRtcMapper: WebRtcMapper,
    private val sharedLiveLogger: SharedLiveLogger,
    private val backgroundScheduler: Scheduler,
    private val uiThreadScheduler: Scheduler,
) : SharedLiveCallback {

    /**
     * Stays null until setupSignallingInterface runs, so every signaller?. call before that is a
     * no-op.
     */
    private var signaller: SignallingClient? = null
    /**
     * Reassigned in endLive, so callers should read it again instead of keeping an old reference.
     */
    var webRtcManager: SharedLiveSession
        private set

    var listener: SharedLiveListener? = null

    /**
     * Becomes true once a remote offer or answer has been applied, and gates whether incoming view
     * ICE candidates are added at once or buffered.
     */
    private var remoteSdpSet = false

    /**
     * Set only by the answer observer in handleSdpAnswer and cleared only by cleanState; it gates
     * publish ICE candidates the same way remoteSdpSet gates view ones.
     */
    private var publishReady = false
    /**
     * Holds the offer from the last view presence announcement; when it is null, the offer is
     * requested from the session instead.
     */
    private var pendingSdpOffer: String? = null
    private var viewDisposable: Disposable? = null
    private var publishDisposable: Disposable? = null
    private var rtmpUrl: String? = null

    private val compositeDisposable = CompositeDisposable()
    /**
     * Buffers ICE candidates that arrive before their connection is ready, each mapped to "view"
     * or "publish", until flushPendingIceCandidates replays them.
     */
    private val iceCandidateViews = HashMap<IceCandidate, String>()

    private var loggedIntoBroker = false

    /**
     * Guards against a second start RPC; only cleanState clears it.
     */
    private var streamStarted = false
    var otherPublisherId: String? = null
        private set

    /**
     * Its publicationId is needed later by stopStreaming; when it is null, stopping only reports
     * an error.
     */
    private var startStreamingResponse: StartLiveStreamingResponse? = null
    private var liveShareInviteResponse: LiveShareInviteResponse? = null
    private var liveShareAcceptResponse: LiveShareAcceptResponse? = null

    private var participantJoinDto: ParticipantJoinDto? = null

    /**
     * A single timer shared by incoming and outgoing invitations, so arming one disposes the
     * other; the timeout handlers set it to null, which later tells onParticipantRejected to
     * ignore timeout rejections.
     */
    private var timeoutSubscription: Disposable? = null
    private var sharingInvitationDto: SharingInvitationDto? = null

    /**
     * Emits the media server name taken from each SDP answer's session line.
     */
    private val mediaServerSubject: PublishSubject<String> = PublishSubject.create()
    private val sharedLiveSubject: PublishSubject<SharedLiveEventVM> = PublishSubject.create()

    /**
     * Dependencies are injected before the session is built with this manager as its callback, so
     * the session can call back from the start.
     */
    init {
        App.AppComponentProvider.appComponent().inject(this)
        webRtcManager = SharedLiveSession(this)
    }

    fun getMediaServerObservable(): Observable<String> {
        return mediaServerSubject.hide()
    }

    /**
     * Sends one publisher-info request for the current session id, with retryWithDelay given a 500
     * ms delay, and ties the subscription to compositeDisposable so cleanState cancels it.
     */
    fun startPublisherInfoPolling() {
        signaller?.getPublisherInfo(sessionPersistenceHelper.getSessionId())
            ?.retryWithDelay(delay = 500L)
            ?.subscribe(
                { response ->
                    if (response.success()) {
                        val publisherInfoResponse = sharedLiveMapper.parsePublisherInfo(response)
                        AppLogger.Logger.debug("SharedLiveManager", "getPublisherInfo was success =$publisherInfoResponse")
                        // The other side's publication is gone, so the shared session is over
                        if (publisherInfoResponse.data.publicationIds.size < 2 &&
                            isInSharedSession()
                        ) {
                            leaveSharedSession()
                        }
                    }
                }, { error -> AppLogger.Logger.error("SharedLiveManager", RuntimeException("getPublisherInfo: request finished with error=$error")) },
            )?.addDisposable()
    }

    fun getSharedLiveEvents(): Observable<SharedLiveEventVM> {
        return sharedLiveSubject.hide()
    }

    /**
     * Both stats methods only pass the caller's callback through to the session.
     */
    fun getSenderStats(rtcStatsReport: (RTCStatsReport) -> Unit) {
        webRtcManager.getSenderStats {
            rtcStatsReport(it)
        }
    }

    fun getReceiverStats(rtcStatsReport: (RTCStatsReport) -> Unit) {
        webRtcManager.getReceiverStats {
            rtcStatsReport(it)
        }
    }

    fun handleSdpAnswer(type: String, data: JsonObject) {
        val sdpAnswer = data["sdpAnswer"].asString

        // The media server name is carried in the SDP session name line ("s=")
        val sdpLines = sdpAnswer.split("\r\n").dropWhile {
            !it.startsWith("s=")
        }
        // For example, an answer with lines "v=0", "o=-", "s=abc" keeps only the lines from
        // "s=abc" onward, and substring(2) yields "abc"; when there is no s= line, the list is
        // empty and nothing is emitted.
        val streamId = sdpLines.firstOrNull()?.substring(2)

        streamId?.let { mediaServerSubject.onNext(streamId) }

        val sdp = SessionDescription(SessionDescription.Type.ANSWER, sdpAnswer)
        // Both flags are set on success, so candidates of either kind that arrive later go
        // straight to the session, and the buffered candidates of this type are replayed.
        val sdpObserver = object : SetSdpObserver("AnswerSdpObserver") {

            override fun onSetSuccess() {
                super.onSetSuccess()
                publishReady = true
                remoteSdpSet = true
                flushPendingIceCandidates(type)
            }
        }

        AppLogger.Logger.debug("SharedLiveManager", "SDP Answer: $sdpAnswer")
        // Answers of any type other than "view" or "publish" are logged but never applied.
        if ("view" == type) {
            webRtcManager.setRemoteDescription(sdpObserver, sdp)
        } else if ("publish" == type) {
            sharedLiveLogger.logSimpleEvent(SharedLiveEvent.STREAM_CREATED)
            webRtcManager.setLocalDescription(sdpObserver, sdp)
        }
    }

    /**
     * The parsed candidate goes to the session right away when its connection is ready; otherwise
     * it waits in iceCandidateViews, keyed by candidate with its type as the value.
     */
    fun handleIceCandidate(type: String, data: JsonObject) {
        val iceCandidate = webRtcMapper.parseIceCandidate(data)
        // Candidates arriving before the description is set are kept until it is
        if ("view" == type) {
            if (remoteSdpSet) {
                webRtcManager.addViewCandidate(iceCandidate, iceCandidateViews)
            } else {
                iceCandidateViews[iceCandidate] = type
            }
        } else if ("publish" == type) {
            if (publishReady) {
                webRtcManager.addPublishCandidate(iceCandidate, iceCandidateViews)
            } else {
                iceCandidateViews[iceCandidate] = type
            }
        }
    }

    fun handleServerPresenceAnnouncement(type: String, channelId: String, jsonObject: JsonObject) {
        // Locks the same instance monitor as the @Synchronized methods, so a presence announcement
        // cannot interleave with invitation timeouts, rejections or endLive.
        synchronized(this) {
            AppLogger.Logger.debug("SharedLiveManager", "SharedLive: handleServerPresenceAnnouncement: $jsonObject")

            val iceServers = LinkedList<IceServer>()
            val iceServersNode = jsonObject.getAsJsonArray("iceServers")
            webRtcMapper.parseIceServers(iceServers, iceServersNode)

            if ("view" == type) {
                // A repeated view announcement while already viewing is ignored, so an existing
                // connection is never replaced.
                if (webRtcManager.isViewing()) {
                    return
                }
                // Stops the previous view keepalive timer before a new connection is built, so two
                // timers never ping the channel at once.
                viewDisposable?.dispose()

                createPeerConnection(iceServers, channelId, "view")

                // Announcements without an offer leave pendingSdpOffer null and fall through to
                // requestSdpOffer.
                pendingSdpOffer = jsonObject.getAsJsonPrimitive("sdpOffer")?.asString

                val sdpOffer = pendingSdpOffer
                if (sdpOffer != null) {
                    setSessionDescriptionOffer(type, sdpOffer, channelId)
                } else {
                    webRtcManager.requestSdpOffer(channelId)
                }
            } else if ("publish" == type) {
                // Like the view branch, a publish announcement is ignored while a publish
                // connection is already active.
                if (webRtcManager.isPublishing()) {
                    return
                }
                publishDisposable?.dispose()

                createPeerConnection(iceServers, channelId, "publish")

                connectPublisher(channelId)
            }
        }
    }

    fun hasParticipantJoined() = participantJoinDto != null

    /**
     * Replays a start that was deferred because startStreaming ran before broker login.
     */
    fun onLoggedInToBroker() {
        AppLogger.Logger.debug("SharedLiveManager", "onLoggedInToBroker")
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.ON_LOGGED_INTO_BROKER)
        loggedIntoBroker = true
        if (rtmpUrl != null) {
            startStreaming(requireNotNull(rtmpUrl))
        } else {
            AppLogger.Logger.debug("SharedLiveManager", "SharedLive can't start stream with NULL liveStreamRtmpUrl")
        }
    }

    fun onParticipantInvited(receivedJsonObject: JsonObject) {
        AppLogger.Logger.debug("SharedLiveManager", "onParticipantInvited=$receivedJsonObject")
        val participantInvited = sharedLiveMapper.parseParticipantInvited(receivedJsonObject)
        sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantInvited(participantInvited))
    }

    /**
     * The join ends our pending-invitation timer; the join DTO is stored so hasParticipantJoined
     * and isInSharedSession report true, and the guest's endpoints are registered with the
     * signaller.
     */
    fun onParticipantJoin(receivedJsonObject: JsonObject) {
        timeoutSubscription?.dispose()
        AppLogger.Logger.debug("SharedLiveManager", "onParticipantJoin=$receivedJsonObject")
        val participantJoin = sharedLiveMapper.parseParticipantJoin(receivedJsonObject)
        sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantJoin(participantJoin))
        this.participantJoinDto = participantJoin
        // A join without endpoints throws here, after the event has already been emitted and the
        // DTO stored.
        handleNewParticipantStreams(participantJoin.endpoints!!)
    }

    fun onParticipantLeft(receivedJsonObject: JsonObject) {
        AppLogger.Logger.debug("SharedLiveManager", "onParticipantLeft=$receivedJsonObject")
        val participantLeft = sharedLiveMapper.parseParticipantLeft(receivedJsonObject)
        sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantLeft(participantLeft))
        cleanLeftParticipant()
    }

    /**
     * Locks the instance so it cannot race the invitation timeout handlers, which run on the
     * timer's thread.
     */
    @Synchronized
    fun onParticipantRejected(receivedJsonObject: JsonObject) {
        val participantRejected = sharedLiveMapper.parseParticipantRejected(receivedJsonObject)
        // A timeout rejection only counts while our own invitation timer is still running
        if (participantRejected.reason == RejectReason.TIMEOUT) {
            if (timeoutSubscription == null) return
            timeoutSubscription?.let { timer ->
                if (timer.isDisposed) return
            }
        }
        timeoutSubscription?.dispose()

        // A shareId matching our outgoing invite means the invited publisher rejected us; any
        // other shareId is reported as a rejection of their own invitation.
        if (participantRejected.shareId == liveShareInviteResponse?.data?.shareId) {
            sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantRejected(participantRejected.publisherId, participantRejected.reason))
        } else {
            sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantRejectedTheirInvitation(participantRejected.publisherId, participantRejected.reason))
        }

        otherPublisherId = null
        liveShareInviteResponse = null
    }

    /**
     * Stores the incoming invitation, notifies observers, and arms a one-shot timer that
     * auto-rejects through onShareInvitationTimeout after 45 seconds.
     */
    fun onSharingInvitationReceived(receivedJsonObject: JsonObject) {
        AppLogger.Logger.debug("SharedLiveManager", "onSharingInvitationReceived=$receivedJsonObject")
        sharingInvitationDto = sharedLiveMapper.parseSharingInvitation(receivedJsonObject)
        sharedLiveSubject.onNext(SharedLiveEventVM.OnSharingInvitation(sharingInvitationDto!!))

        // The invitation times out after 45 seconds without an answer
        timeoutSubscription?.dispose()
        // An initial delay of 45 with take(1) fires exactly once; with no scheduler given, RxJava
        // runs it on its computation scheduler, which is why the handler is @Synchronized.
        timeoutSubscription = Observable
            .interval(45, 0, TimeUnit.SECONDS).take(1)
            .subscribe { onShareInvitationTimeout() }
    }

    /**
     * The timer is disposed first so a late timeout cannot reject an invitation that is being
     * accepted, even when the accept then fails.
     */
    fun acceptSharedLiveRequest(shareId: String?) {
        timeoutSubscription?.dispose()
        if (shareId != null) {
            val response = signaller?.acceptShare(shareId)
            if (response != null && response.success()) {
                liveShareAcceptResponse = sharedLiveMapper.parseShareAccept(response)
                // On success, the host's endpoints are registered, and the event carries the first
                // participant of the stored invitation, which is null if none was stored.
                handleNewParticipantStreams(liveShareAcceptResponse!!.data!!.endpoints!!)
                sharedLiveSubject.onNext(
                    SharedLiveEventVM.AcceptShareRequestSuccess(
                        liveShareAcceptResponse!!,
                        sharingInvitationDto?.participants?.firstOrNull(),
                    ),
                )
            } else {
                sharedLiveSubject.onNext(
                    SharedLiveEventVM.AcceptShareRequestError(
                        otherPublisherId,
                        sharedLiveMapper.toErrorType(response),
                    ),
                )
            }
        } else {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("acceptSharedLiveRequest: shareId was null"))
            sharedLiveSubject.onNext(SharedLiveEventVM.AcceptShareRequestError(otherPublisherId, sharedLiveMapper.toErrorType(null)))
        }
    }

    fun onSignallerAuthError(errorMessage: String) {
        sharedLiveLogger.logSimpleEventWithInfo(SharedLiveEvent.ON_SIGNALLING_AUTH_ERROR, errorMessage)
        sharedLiveSubject.onNext(SharedLiveEventVM.SignallerAuthFailed)
    }

    override fun onVideoFrame(videoFrame: VideoFrame) {
        listener?.onVideoFrame(videoFrame)
    }

    override fun onChannelDescription(channelId: String, description: String) {
        signaller?.sendChannelDescription(channelId, description)
    }

    /**
     * Withdraws our own outgoing invitation through the same reject RPC, with MANUAL as the
     * reason.
     */
    fun cancelInvitation() {
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.INVITATION_CANCELLED)
        if (liveShareInviteResponse?.data?.shareId == null) {
            AppLogger.Logger.debug("SharedLiveManager", "rejectMySharedLiveInvitation can't reject own invitation")
            return
        }
        rejectShareInvitation(liveShareInviteResponse?.data?.shareId, RejectReason.MANUAL)
    }

    override fun onIceCandidate(iceCandidate: IceCandidate, channelId: String) {
        signaller?.sendIceCandidate(iceCandidate, channelId)
    }

    /**
     * Used for incoming invitations (manual or timeout) and for withdrawing our own; with TIMEOUT,
     * every UI event is suppressed, because the timeout handlers emit their own events first.
     */
    fun rejectShareInvitation(shareId: String?, rejectReason: RejectReason) {
        if (rejectReason == RejectReason.MANUAL) {
            // Only MANUAL stops the timer here; on the TIMEOUT path this runs inside the timer's
            // handler, which disposes the timer itself afterwards.
            timeoutSubscription?.dispose()
        }

        if (shareId != null) {
            // The boolean argument tells the signaller whether the rejection came from the
            // timeout.
            val response = signaller?.rejectShare(shareId, rejectReason == RejectReason.TIMEOUT)
            if (response != null && response.success()) {
                if (rejectReason != RejectReason.TIMEOUT) {
                    sharedLiveSubject.onNext(SharedLiveEventVM.RejectSharedRequestSuccess(sharingInvitationDto?.participants?.firstOrNull()))
                }
            } else if (rejectReason != RejectReason.TIMEOUT) {
                sharedLiveSubject.onNext(
                    SharedLiveEventVM.RejectSharedRequestError(
                        otherPublisherId,
                        sharedLiveMapper.toErrorType(response),
                    ),
                )
            }
            // The stored invitation is dropped whenever a shareId was given, whether or not the
            // RPC succeeded.
            sharingInvitationDto = null
        } else {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("acceptSharedLiveRequest: shareId was null"))
            if (rejectReason != RejectReason.TIMEOUT) {
                sharedLiveSubject.onNext(SharedLiveEventVM.RejectSharedRequestError(otherPublisherId, sharedLiveMapper.toErrorType(null)))
            }
        }
    }

    override fun onLocalDescription(description: String) {
        signaller?.getLocalDescriptionSubject()?.onNext(description)
    }

    fun removeGuest() {
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.REMOVE_GUEST_FROM_SHARED_LIVE)
        if (participantJoinDto?.shareId != null) {
            leaveSharedLiveSession(participantJoinDto!!.shareId!!, isGuest = true, force = false)
        } else {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("leaveSharedLive can't remove guest because participantJoinDto?.shareId is null"))
        }
    }

    override fun runOnSignallerReady(block: () -> Unit) {
        signaller?.runWhenReady(block)
    }

    /**
     * Sends one keepalive immediately and then one per second; the disposable is stored by type so
     * handleServerPresenceAnnouncement, cleanLeftParticipant or releaseResources can stop it.
     */
    fun startChannelTimer(channelId: String, type: String) {
        signaller?.keepAliveChannel(channelId)
        val disposable = Observable.interval(1, TimeUnit.SECONDS)
            .timeInterval()
            .subscribeOn(backgroundScheduler)
            .observeOn(uiThreadScheduler)
            .subscribe { signaller?.keepAliveChannel(channelId) }

        if (type == "view") {
            viewDisposable = disposable
        } else if (type == "publish") {
            publishDisposable = disposable
        }
    }

    override fun sendSessionDescription(sessionDescription: SessionDescription, channelId: String, isPublish: Boolean) {
        signaller?.sendSdp(sessionDescription, channelId, isPublish)
    }

    fun setupSignallingInterface() {
        AppLogger.Logger.debug("SharedLiveManager", "setupSignallingInterface")
        // Each call builds a fresh client; the previous one, if any, is not disconnected here.
        signaller = SignallingClient()

        // A stored signaller URL is only honoured when logging is enabled
        val signallerUrl = sessionPersistenceHelper.brokerUrl?.takeIf { AppVersionInfo.isLoggingEnabled() }
            ?: appConfigHelper.defaultSignallerUrl

        // The user id, as a string, is used as the login identity; getAuthToken must not return
        // null, or the !! on the next line throws before login.
        val signallerToken = sessionPersistenceHelper.getUserId().toString()
        loginToSignaller(signallerUrl, signallerToken, sessionPersistenceHelper.getAuthToken()!!)
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.SETUP_SIGNALLING_INTERFACE)
    }

    /**
     * The publisher id is recorded before the RPC so the timeout handler can report it; on failure
     * it is cleared after the error event has used it.
     */
    fun sendShareInvitation(otherPublisherId: String, channelId: String?) {
        this.otherPublisherId = otherPublisherId
        val response = signaller?.sendShareInvite(otherPublisherId, channelId)
        if (response != null && response.success()) {
            liveShareInviteResponse = sharedLiveMapper.parseShareInvite(response)
            sharedLiveSubject.onNext(SharedLiveEventVM.ShareInvitationSuccess(liveShareInviteResponse!!))
            // The invitation times out after 45 seconds without an answer
            timeoutSubscription?.dispose()
            // The same 45-second one-shot as for incoming invitations, but expiry runs
            // onInviteResponseTimeout, which withdraws our own invite.
            timeoutSubscription = Observable
                .interval(45, 0, TimeUnit.SECONDS).take(1)
                .subscribe { onInviteResponseTimeout() }
        } else {
            sharedLiveSubject.onNext(SharedLiveEventVM.ShareInvitationError(otherPublisherId, sharedLiveMapper.toErrorType(response)))
            this.otherPublisherId = null
        }
    }

    /**
     * Besides emitting the event, connection is reported to the listener and to the session, which
     * may be waiting for this channel type.
     */
    fun onSignallingChannelConnected(signallingType: String) {
        AppLogger.Logger.debug("SharedLiveManager", "signallingChannelConnected type:$signallingType")
        sharedLiveSubject.onNext(SharedLiveEventVM.Broker.Connected(signallingType))
        listener?.onSignallingConnected()
        webRtcManager.notifyChannelConnected(signallingType)
    }

    fun onSignallingChannelFailed(signallingType: String) {
        AppLogger.Logger.debug("SharedLiveManager", "signallingChannelFailed $signallingType")
        sharedLiveSubject.onNext(SharedLiveEventVM.Broker.Failed(signallingType))
    }

    fun onSignallingChannelTerminated(signallingType: String) {
        AppLogger.Logger.debug("SharedLiveManager", "signallingChannelTerminated type:$signallingType")
        sharedLiveSubject.onNext(SharedLiveEventVM.Broker.Terminated(signallingType))
    }

    /**
     * Runs at most once per session: it needs broker login, and a call made before login only
     * records rtmpUrl for onLoggedInToBroker to replay.
     */
    fun startStreaming(rtmpUrl: String) {
        AppLogger.Logger.debug(
            "SharedLiveManager",
            "startStreaming=$rtmpUrl startStreamRpcSent=$streamStarted isLoggedInToBroker=$loggedIntoBroker",
        )
        if (loggedIntoBroker && !streamStarted) {
            // Set before the RPC and not reset on failure, so after a failed start a later call
            // only stores the URL until cleanState runs.
            streamStarted = true
            val startStreamResponse = signaller?.startLiveStream(rtmpUrl)
            if (startStreamResponse != null && startStreamResponse.success()) {
                startStreamingResponse = sharedLiveMapper.parseStartStreaming(startStreamResponse)
                AppLogger.Logger.debug("SharedLiveManager", "startStreaming result = $startStreamingResponse")

                // Each endpoint in the response is registered with the signaller; a missing data,
                // endpoint list, type or id throws.
                for (endpointDto in startStreamingResponse!!.data!!.endpoints!!) {
                    signaller?.addEndpoint(endpointDto.endpointType!!, endpointDto.endpointId!!)
                }

                sharedLiveSubject.onNext(SharedLiveEventVM.StartStreamSuccess(startStreamingResponse!!))
            } else {
                AppLogger.Logger.debug("SharedLiveManager", "startStreaming StartStreamError = ${sharedLiveMapper.toErrorType(startStreamResponse)}")
                sharedLiveSubject.onNext(SharedLiveEventVM.StartStreamError(sharedLiveMapper.toErrorType(startStreamResponse)))
            }
        } else {
            // Started later, once logged in to the broker
            this.rtmpUrl = rtmpUrl
        }
    }

    override fun onIceConnectionChange(state: IceConnectionState) {
        sharedLiveSubject.onNext(SharedLiveEventVM.IceConnectionChange(state))
    }

    /**
     * The keepalive timers are disposed before cleanState nulls their references, and the session
     * is released before state is wiped.
     */
    fun releaseResources() {
        viewDisposable?.dispose()
        publishDisposable?.dispose()
        webRtcManager.release()
        cleanState()
    }

    fun onSignallerConnectionChanged(state: ConnectionState) {
        if (state == ConnectionState.CLOSED) {
            sharedLiveLogger.logSimpleEvent(SharedLiveEvent.CLIENT_CONNECTION_CLOSED)
        }
        sharedLiveSubject.onNext(SharedLiveEventVM.SignallerConnectionChanged(state))
    }

    /**
     * Publishing only removes the channel from the session here; publish SDP and candidates come
     * later through handleSdpAnswer and handleIceCandidate.
     */
    fun connectPublisher(channelId: String) {
        webRtcManager.removeChannel(channelId)
    }

    /**
     * Leaves any share first, then stops the publication; onDone runs on every path, including
     * when no start response exists.
     */
    private fun stopStreaming(notifyListener: Boolean, stopReason: LivePublishStopReason, onDone: () -> Unit) {
        leaveCurrentSharing()

        // Without a stored start response there is no publicationId to stop, so only
        // StreamFinishError is reported.
        if (startStreamingResponse == null) {
            AppLogger.Logger.debug("SharedLiveManager", "SharedLiveManager - tried to stop stream without startLiveStreamingResponse")
            sharedLiveSubject.onNext(SharedLiveEventVM.StreamFinishError(notifyListener))
            onDone.invoke()
            return
        }

        val response = signaller?.stopPublication(startStreamingResponse!!.data!!.publicationId!!, stopReason.reason)

        if (response != null && response.success()) {
            sharedLiveSubject.onNext(SharedLiveEventVM.StreamFinishSuccess(notifyListener))
        } else {
            sharedLiveSubject.onNext(SharedLiveEventVM.StreamFinishError(notifyListener))
        }
        onDone.invoke()
    }

    /**
     * Resets only view-side and share state; publishReady, publishDisposable and
     * startStreamingResponse stay, so this device's own publication is left running.
     */
    private fun cleanLeftParticipant() {
        webRtcManager.releaseLeftParticipant()

        // Clearing the buffer drops pending candidates of both types, publish ones included.
        iceCandidateViews.clear()
        pendingSdpOffer = null
        remoteSdpSet = false
        viewDisposable?.dispose()
        viewDisposable = null
        otherPublisherId = null
        liveShareInviteResponse = null
        liveShareAcceptResponse = null
        participantJoinDto = null

        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.CLEAN_LEFT_PARTICIPANT_STREAM)
    }

    /**
     * Emits success with the current otherPublisherId before cleanLeftParticipant clears it.
     */
    private fun leaveSharedSession() {
        sharedLiveSubject.onNext(SharedLiveEventVM.LeaveSharedSessionSuccess(otherPublisherId))
        cleanLeftParticipant()
    }

    /**
     * Applies a received offer and, once it is set, replays buffered candidates and asks the
     * session for an answer; unlike the answer path, it never sets publishReady.
     */
    private fun setSessionDescriptionOffer(type: String, sdpOffer: String?, channelId: String) {
        val sdp = SessionDescription(SessionDescription.Type.OFFER, sdpOffer)
        val sdpObserver = object : SetSdpObserver("SetDescriptionSdpObserver") {
            override fun onSetSuccess() {
                super.onSetSuccess()
                remoteSdpSet = true
                flushPendingIceCandidates(type)
                webRtcManager.createAnswer(channelId)
            }
        }

        if ("view" == type) {
            webRtcManager.setRemoteDescription(sdpObserver, sdp)
        } else if ("publish" == type) {
            sharedLiveLogger.logSimpleEvent(SharedLiveEvent.STREAM_CREATED)
            webRtcManager.setLocalDescription(sdpObserver, sdp)
        }
    }

    /**
     * Each endpoint is added to the signaller by type and id; a null type or id throws.
     */
    private fun handleNewParticipantStreams(endpoints: List<EndpointDto>) {
        Log.e("SharedLiveManager", "handleNewParticipantStream=$endpoints")
        for (endpointDto in endpoints) {
            signaller?.addEndpoint(endpointDto.endpointType!!, endpointDto.endpointId!!)
        }
    }

    /**
     * True for either role: an accepted invitation on the guest side, or a joined participant on
     * the host side.
     */
    private fun isInSharedSession(): Boolean {
        return liveShareAcceptResponse != null || participantJoinDto != null
    }

    /**
     * Leaves as the invited side using the stored invitation's shareId; with no shareId, only the
     * error is logged, and the event is logged in both cases.
     */
    private fun leaveSharedLive() {
        if (sharingInvitationDto?.shareId != null) {
            leaveSharedLiveSession(sharingInvitationDto!!.shareId!!, isGuest = false, force = false)
        } else {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("leaveSharedLive can't leave with null shareId"))
        }

        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.LEAVE_SHARED_LIVE)
    }

    // With force the session is left locally whatever the server answered
    private fun leaveSharedLiveSession(shareId: String, isGuest: Boolean, force: Boolean) {
        // The RPC is sent before force is checked, so a forced leave still tells the server.
        val response: RpcResult? = signaller?.leaveShare(shareId)

        if (force) {
            leaveSharedSession()
            return
        }

        // A successful reply or any error other than INVITATION_ALREADY_PENDING tears the share
        // down locally; only that error keeps it and reports LeaveSharedSessionError instead.
        if (response?.success() == true) {
            leaveSharedSession()
        } else when (val error = sharedLiveMapper.toErrorType(response)) {
            ShareErrorType.INVITATION_ALREADY_PENDING ->
                sharedLiveSubject.onNext(SharedLiveEventVM.LeaveSharedSessionError(isGuest, otherPublisherId, error))
            else -> leaveSharedSession()
        }
    }

    private fun loginToSignaller(signallerUrl: String, userId: String, authToken: String) {
        AppLogger.Logger.debug("SharedLiveManager", "loginToSignaller")
        val loginDisposables = CompositeDisposable()
        // On success the local composite is disposed, which also disposes this subscription; the
        // elvis logs only when the chain yields null, that is when signaller or its login
        // Observable is null.
        signaller?.loginNimbleClient(signallerUrl, userId, authToken)
            ?.subscribeOn(backgroundScheduler)
            ?.observeOn(uiThreadScheduler)
            ?.subscribe(
                { loginDisposables.dispose() },
                { error -> AppLogger.Logger.error("SharedLiveManager", RuntimeException("SharedLive Error at NimbleClient Login=$error")) },
            )?.let(loginDisposables::add) ?: AppLogger.Logger.error("SharedLiveManager", RuntimeException("SharedLive cannot login. webRtcSignaller == null"))
    }

    /**
     * Runs on the timer's thread; it reports the timeout, then rejects with TIMEOUT, so
     * rejectShareInvitation adds no events of its own.
     */
    @Synchronized
    private fun onShareInvitationTimeout() {
        if (sharingInvitationDto?.shareId != null) {
            sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantTimeout(sharingInvitationDto?.participants?.firstOrNull()))
            rejectShareInvitation(sharingInvitationDto!!.shareId, RejectReason.TIMEOUT)
        } else {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("sharingInvitedDto was null in onSharingInvitationReceived timeout"))
        }
        // Nulling the timer makes a later TIMEOUT rejection from the server be ignored by
        // onParticipantRejected, since the timeout has already been reported here.
        timeoutSubscription?.dispose()
        timeoutSubscription = null
    }

    /**
     * Reports the expiry of our own outgoing invite as a TIMEOUT rejection of otherPublisherId,
     * then withdraws it on the server.
     */
    @Synchronized
    private fun onInviteResponseTimeout() {
        if (liveShareInviteResponse?.data?.shareId != null) {
            sharedLiveSubject.onNext(SharedLiveEventVM.OnParticipantRejected(this.otherPublisherId, RejectReason.TIMEOUT))
            rejectShareInvitation(liveShareInviteResponse?.data?.shareId, RejectReason.TIMEOUT)
        } else {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("liveShareInviteResponse?.data?.shareId is null and we can't send reject in the timeout"))
        }
        timeoutSubscription?.dispose()
        timeoutSubscription = null
    }

    /**
     * Ties a subscription to compositeDisposable, whose clear in cleanState disposes it and still
     * allows later additions.
     */
    private fun Disposable.addDisposable() = compositeDisposable.add(this)

    /**
     * Replays only the buffered candidates whose type matches the connection that just became
     * ready; candidates of the other type are skipped, and the map is also passed to the session.
     */
    private fun flushPendingIceCandidates(type: String) {
        if (iceCandidateViews.isEmpty()) {
            return
        }
        for ((iceCandidate, iceCandidateType) in iceCandidateViews) {
            if (iceCandidateType == "view" &&
                type == "view"
            ) {
                webRtcManager.addViewCandidate(iceCandidate, iceCandidateViews)
            } else if (iceCandidateType == "publish" &&
                type == "publish"
            ) {
                webRtcManager.addPublishCandidate(iceCandidate, iceCandidateViews)
            }
        }
    }

    /**
     * Resets every per-session flag and reference so startStreaming, invitations and candidate
     * buffering begin fresh; loggedIntoBroker and signaller are left as they are.
     */
    private fun cleanState() {
        AppLogger.Logger.debug("SharedLiveManager", "clean")
        iceCandidateViews.clear()
        // clear disposes the polling subscription but keeps the composite usable for the next
        // session.
        compositeDisposable.clear()
        pendingSdpOffer = null
        remoteSdpSet = false
        publishReady = false
        viewDisposable = null
        publishDisposable = null
        startStreamingResponse = null
        liveShareInviteResponse = null
        otherPublisherId = null
        liveShareAcceptResponse = null
        rtmpUrl = null
        sharingInvitationDto = null
        participantJoinDto = null
        streamStarted = false
        // The timer is disposed but the reference is kept, so onParticipantRejected sees a
        // disposed timer and ignores timeout rejections.
        timeoutSubscription?.dispose()
    }

    /**
     * stopStreaming makes signaller RPCs whose results it reads directly, so it runs on a new
     * plain thread; onDone and the finish events then fire on that thread, not the caller's.
     */
    fun stopLiveStreaming(notifyListener: Boolean, livePublishStopReason: LivePublishStopReason, onDone: () -> Unit = {}) {
        Thread { stopStreaming(notifyListener, livePublishStopReason, onDone) }.start()
    }

    /**
     * Any type other than "publish" builds and attaches a view connection.
     */
    private fun createPeerConnection(iceServers: LinkedList<IceServer>, channelId: String, type: String) {
        if (type == "publish") {
            val publishPeerConnection = webRtcManager.createPublishConnection(iceServers, channelId)
            webRtcManager.attachPublishConnection(publishPeerConnection)
        } else {
            val viewPeerConnection = webRtcManager.createViewConnection(iceServers, channelId)
            webRtcManager.attachViewConnection(viewPeerConnection)
        }
    }

    /**
     * A host with a joined guest removes that guest; otherwise the share is left as the invited
     * side.
     */
    private fun leaveCurrentSharing() {
        if (participantJoinDto?.shareId != null) {
            removeGuest()
        } else {
            leaveSharedLive()
        }
    }

    /**
     * Locks the instance so ending cannot interleave with presence handling or the timeout
     * handlers.
     */
    @Synchronized
    fun endLive(notifyListener: Boolean) {
        AppLogger.Logger.debug("SharedLiveManager", "endLive()")
        releaseResources()
        signaller?.disconnect()
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.END_SHARED_LIVE)
        listener?.onLiveEnded()
        // After the reset, a later startStreaming only stores its URL until onLoggedInToBroker
        // fires again.
        loggedIntoBroker = false
        sharedLiveSubject.onNext(SharedLiveEventVM.OnLiveEnded(notifyListener))
        // A fresh session replaces the released one, so this manager can start another live
        // without being rebuilt.
        webRtcManager = SharedLiveSession(this)
    }

    /**
     * Leaves the share with force set, so local cleanup happens whatever leaveShare returns, even
     * when no shareId was stored and only the error is logged.
     */
    fun leaveSharedLiveFromInvitation() {
        if (sharingInvitationDto?.shareId == null) {
            AppLogger.Logger.error("SharedLiveManager", RuntimeException("leaveSharedLive can't leave with null shareId"))
        }
        leaveSharedLiveSession(sharingInvitationDto?.shareId ?: "", isGuest = false, force = true)
    }
}
