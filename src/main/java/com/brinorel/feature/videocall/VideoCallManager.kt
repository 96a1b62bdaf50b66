package com.brinorel.feature.videocall

import android.content.Context
import android.content.Intent
import com.brinorel.audio.AppVersionInfo
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.videocall.call.state.CallState
import com.brinorel.feature.videocall.model.IncomingVideoCall
import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.feature.videocall.model.VideoCallEventVM
import com.brinorel.image.ForegroundTracker
import com.brinorel.logger.sysmon.VideoCallEvent
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.webrtc.SignallingClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.deepstream.ConnectionState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The performer's video call, from its push to its end: the call rings once its signalling (the shared live's
 * client, logged in to the app config's video call broker) told the broker so, and the call's screen opens (over
 * the app in the foreground, else from the call's notification); it is answered, declined or hung up through the
 * broker's calls, and ends when the broker says the member ended it. The microphone, the camera and the member's
 * events make the call's chat lines; each step is reported. The live and media screens check its state.
 */
class VideoCallManager(
    private val videoCallReporter: VideoCallReporter,
    private val appConfigHelper: AppConfigHelper,
    private val context: Context,
    private val navigator: VideoCallNavigator,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val videoCallMapper: VideoCallMapper,
    webRtcMapper: WebRtcMapper,
    private val foregroundTracker: ForegroundTracker,
    private val gson: Gson,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
) : SignallingClient.CallListener {

    /** Whether a video call can be taken during the current live show. */
    var isAvailable = false

    val state: CallState
        get() = stateSubject.value ?: CallState.IDLE

    val isCallActive: Boolean
        get() = state == CallState.RINGING || state == CallState.IN_CALL

    /** The call ringing or under way. */
    var call: IncomingVideoCall? = null
        private set

    var isCameraOn = true
        private set

    private var isFrontCamera = true

    private var signaller: SignallingClient? = null
    private val stateSubject = BehaviorSubject.createDefault(CallState.IDLE)
    private val eventSubject = PublishSubject.create<VideoCallEventVM>()
    private val chatSubject = PublishSubject.create<VideoCallChatItemVM>()
    private val surpriseSubject = PublishSubject.create<JsonObject>()
    private val microphoneSubject = BehaviorSubject.createDefault(true)

    fun isOngoingCall(): Boolean = isCallActive

    fun setState(state: CallState) = stateSubject.onNext(state)

    /** The call's states, on the main thread, the current one first. */
    fun states(): Observable<CallState> = stateSubject.observeOn(mainScheduler)

    /** The calls' events, as the live screen follows them. */
    fun events(): Observable<VideoCallEventVM> = eventSubject

    /** The call's chat lines: the performer's and the member's microphone and camera switched. */
    fun chatItems(): Observable<VideoCallChatItemVM> = chatSubject.observeOn(mainScheduler)

    /** The surprises the member sends during the call, as the broker gives them. */
    fun surprises(): Observable<JsonObject> = surpriseSubject.observeOn(mainScheduler)

    /** Whether the performer's microphone is on, the current state first. */
    fun microphone(): Observable<Boolean> = microphoneSubject

    /** A member calls: the call rings, and its service, which keeps it, connects its signalling. */
    fun onIncomingCall(incoming: IncomingVideoCall) {
        call = incoming
        isCameraOn = true
        isFrontCamera = true
        microphoneSubject.onNext(true)
        setState(CallState.RINGING)
        navigator.startService(context, Intent(context, VideoCallService::class.java))
    }

    /** Logs the call's signalling in to the broker and tells it the call rings; the call's screen then opens. */
    fun connect() {
        val incoming = call ?: return
        val client = SignallingClient(this).also { signaller = it }
        videoCallReporter.onNimbleConnecting(incoming.callId)
        val signallerUrl = sessionPersistenceHelper.brokerUrl?.takeIf { AppVersionInfo.isLoggingEnabled() }
            ?: appConfigHelper.defaultSignallerUrl
        client.loginNimbleClient(signallerUrl, sessionPersistenceHelper.getUserId().toString(), sessionPersistenceHelper.getAuthToken().orEmpty())
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                videoCallReporter.onNimbleConnected(incoming.callId)
                callBroker(Procedure.CALL_RINGING, incoming.callId) { ringing ->
                    if (!ringing) return@callBroker end(VideoCallEvent.END_CALL_NON_EXISTENT)
                    videoCallReporter.logVideoEvent(VideoCallEvent.CALL_RINGING)
                    eventSubject.onNext(VideoCallEventVM.Ringing(incoming.callerName))
                    if (foregroundTracker.isForeground()) navigator.openCall(context)
                }
            }, { error ->
                videoCallReporter.logVideoEventWithInfo(VideoCallEvent.NIMBLE_CLIENT_LOGIN_ERROR, error.message.orEmpty())
                eventSubject.onNext(VideoCallEventVM.SignallerAuthFailed)
                end(null)
            })
    }

    /** Answers the ringing call; a call the broker no longer has ends. */
    fun accept() {
        val incoming = call ?: return
        callBroker(Procedure.CALL_ACCEPT, incoming.callId) { accepted ->
            if (!accepted) return@callBroker end(VideoCallEvent.END_CALL_NON_EXISTENT)
            videoCallReporter.logVideoEvent(VideoCallEvent.CALL_ANSWERED)
            setState(CallState.IN_CALL)
            eventSubject.onNext(VideoCallEventVM.InCall)
        }
    }

    /** Declines the ringing call. */
    fun reject() {
        val incoming = call ?: return
        videoCallReporter.logVideoEvent(VideoCallEvent.DECLINE_CALL_BUTTON_CLICKED)
        callBroker(Procedure.REJECT_CALL, incoming.callId) { end(VideoCallEvent.CALL_REJECTED) }
    }

    /** Turns down [other], a call that came during this one. */
    fun rejectAlreadyInCall(other: IncomingVideoCall) = callBroker(Procedure.REJECT_ALREADY_IN_CALL, other.callId) {}

    /** Ends the call under way; with none, the state only says ended. */
    fun hangUp() {
        val incoming = call
        if (incoming == null || state != CallState.IN_CALL) return setState(CallState.ENDED)
        videoCallReporter.logVideoEvent(VideoCallEvent.BUTTON_END_CALL_TAPPED)
        videoCallReporter.logVideoEvent(VideoCallEvent.SENDING_END_CALL_REQUEST_TO_SERVER_FROM_CLIENT)
        callBroker(Procedure.END_CALL, incoming.callId) { end(VideoCallEvent.END_CALL) }
    }

    fun toggleMicrophone() {
        val on = microphoneSubject.value != true
        microphoneSubject.onNext(on)
        videoCallReporter.onMicrophoneStateChanged(on)
        chatSubject.onNext(videoCallMapper.microphoneItem(performerNick(), on, isMyAction = true))
    }

    fun toggleCamera() {
        isCameraOn = !isCameraOn
        videoCallReporter.onVideoStateChanged(isCameraOn)
        chatSubject.onNext(videoCallMapper.cameraItem(performerNick(), isCameraOn, isMyAction = true))
    }

    fun switchCamera() {
        isFrontCamera = !isFrontCamera
        videoCallReporter.onCameraSwitched(isFrontCamera)
    }

    fun release() {
        isAvailable = false
        setState(CallState.IDLE)
    }

    override fun onConnectionChanged(state: ConnectionState) {
        if (state == ConnectionState.CLOSED) videoCallReporter.onNimbleDisconnected(call?.callId)
    }

    /** The broker's events of the call: the member ended it, switched the microphone or camera, sent a surprise. */
    override fun onCallEvent(name: String, data: JsonObject) {
        mainScheduler.scheduleDirect {
            val incoming = call ?: return@scheduleDirect
            if (data.get("callId")?.asString != incoming.callId) return@scheduleDirect
            when (name) {
                "callFinish" -> {
                    videoCallMapper.reportCallFinish(state == CallState.IN_CALL)
                    end(null)
                }
                "callSurprise" -> surpriseSubject.onNext(data)
                else -> videoCallMapper.toChatItem(name, data, incoming.callerName)?.let(chatSubject::onNext)
            }
        }
    }

    private fun performerNick() = sessionPersistenceHelper.getActivePerformerName().orEmpty()

    /** Ends the call (reporting [reason] first), closes its signalling and leaves the manager idle. */
    private fun end(reason: VideoCallEvent?) {
        if (call == null) return
        reason?.let(videoCallReporter::logVideoEvent)
        call = null
        setState(CallState.ENDED)
        videoCallReporter.logVideoEvent(VideoCallEvent.CALL_FINISHED)
        eventSubject.onNext(VideoCallEventVM.CallFinish)
        signaller?.let { client -> ioScheduler.scheduleDirect { client.disconnect() } }
        signaller = null
        setState(CallState.IDLE)
    }

    /** Makes the broker's [procedure] for the call [callId] off the main thread, reports its outcome and hands it on. */
    private fun callBroker(procedure: Procedure, callId: String, onResult: (Boolean) -> Unit) {
        val client = signaller ?: return onResult(false)
        Single.fromCallable { client.call(procedure.rpcName, gson.toJsonTree(mapOf("callId" to callId)).asJsonObject) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                videoCallReporter.logVideoEventWithInfo(if (result.success()) procedure.success else procedure.failure, result.data.toString())
                onResult(result.success())
            }
    }

    private enum class Procedure(val rpcName: String, val success: VideoCallEvent, val failure: VideoCallEvent) {
        CALL_RINGING("callRinging", VideoCallEvent.RPC_CALL_RINGING_SUCCESS, VideoCallEvent.RPC_CALL_RINGING_NOT_SUCCESS),
        CALL_ACCEPT("callAccept", VideoCallEvent.RPC_CALL_ACCEPT_SUCCESS, VideoCallEvent.RPC_CALL_ACCEPT_NOT_SUCCESS),
        REJECT_CALL("rejectCall", VideoCallEvent.RPC_REJECT_CALL_SUCCESS, VideoCallEvent.RPC_REJECT_CALL_NOT_SUCCESS),
        REJECT_ALREADY_IN_CALL(
            "rejectAlreadyInCall", VideoCallEvent.RPC_REJECT_ALREADY_IN_CALL_SUCCESS, VideoCallEvent.RPC_REJECT_ALREADY_IN_CALL_NOT_SUCCESS,
        ),
        END_CALL("endCall", VideoCallEvent.RPC_CALL_END_SUCCESS, VideoCallEvent.RPC_END_CALL_NOT_SUCCESS),
    }
}
