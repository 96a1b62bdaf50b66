/*
 * Wraps one deepstream client in one of two modes, chosen at construction. With a call listener it
 * forwards connection changes and the call events as they come. Without one it routes broker and
 * endpoint events by name to the injected SharedLiveManager. loginNimbleClient must run first: it
 * creates and stores the client, subscribes and logs in, blocking while it does. Until the login
 * succeeds, blocks given to runWhenReady wait in a queue, and while no client exists, RPCs get a
 * NO_CONNECTION result and emits do nothing. Outgoing messages go as RPCs or as events on
 * "channel/<channelId>".
 */
package com.brinorel.webrtc

import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.feature.sharedlive.SharedLiveManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.deepstream.ConnectionState
import io.deepstream.DeepstreamClient
import io.deepstream.RpcResult
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * The shared live's signaller: logs in to the message broker, makes the share and publication calls on it
 * (they block, callers run them off the main thread), sends descriptions, candidates and keep-alives on the
 * media channels, and hands the broker's events to [SharedLiveManager]. A video call's client is made with its
 * [callListener] instead, which hears of its connection and of the broker's call events.
 */
class SignallingClient(private val callListener: CallListener? = null) {

    /** What a video call's client hands on: its connection's changes and the broker's events of its calls. */
    interface CallListener {
        fun onConnectionChanged(state: ConnectionState)
        fun onCallEvent(name: String, data: JsonObject)
    }

    /**
     * Injected in init through the app component in both modes, though only the shared-live mode
     * uses it.
     */
    @Inject
    lateinit var sharedLiveManager: SharedLiveManager

    private var client: DeepstreamClient? = null
    /**
     * ready and pendingBlocks are read and written only under this object's monitor.
     */
    private var ready = false
    private val pendingBlocks = mutableListOf<() -> Unit>()
    private val localDescriptionSubject: PublishSubject<String> = PublishSubject.create()

    init {
        App.AppComponentProvider.appComponent().inject(this)
    }

    /** Logs in as [userId] with the app's [authToken]; the manager hears of the outcome either way. */
    fun loginNimbleClient(signallerUrl: String, userId: String, authToken: String): Completable = Completable.fromAction {
        val deepstream = DeepstreamClient(signallerUrl)
        client = deepstream
        if (callListener != null) {
            deepstream.addConnectionChangeListener { callListener.onConnectionChanged(it) }
            // Call mode forwards only CALL_EVENTS, with an empty JsonObject when the data cannot
            // be read as one.
            CALL_EVENTS.forEach { name -> deepstream.event.subscribe(name) { _, data -> callListener.onCallEvent(name, toJson(data) ?: JsonObject()) } }
        } else {
            deepstream.addConnectionChangeListener { sharedLiveManager.onSignallerConnectionChanged(it) }
            // Shared-live mode routes EVENTS by name through onEvent.
            EVENTS.forEach { name -> deepstream.event.subscribe(name) { eventName, data -> onEvent(eventName, data) } }
        }
        // login blocks until the broker answers; the body runs when the Completable is subscribed.
        val result = deepstream.login(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("token", authToken)
        })
        if (!result.loggedIn()) {
            // Only the shared-live manager is told of a refusal, with an empty message when the
            // broker gave none. The exception then fails the Completable, and ready stays false,
            // so queued blocks keep waiting.
            if (callListener == null) sharedLiveManager.onSignallerAuthError(result.errorMessage ?: "")
            throw IllegalStateException("Signaller login refused: ${result.errorMessage}")
        }
        // Queued blocks run before the manager hears of the login.
        onReady()
        if (callListener == null) sharedLiveManager.onLoggedInToBroker()
    }

    fun getPublisherInfo(sessionId: String?): Single<RpcResult> =
        Single.fromCallable { call("getPublisherInfo", JsonObject().apply { addProperty("sessionId", sessionId) }) }

    fun acceptShare(shareId: String): RpcResult = call("acceptShare", JsonObject().apply { addProperty("shareId", shareId) })

    fun rejectShare(shareId: String, isTimeout: Boolean): RpcResult = call("rejectShare", JsonObject().apply {
        addProperty("shareId", shareId)
        addProperty("timeout", isTimeout)
    })

    fun leaveShare(shareId: String): RpcResult = call("leaveShare", JsonObject().apply { addProperty("shareId", shareId) })

    fun sendShareInvite(publisherId: String, channelId: String?): RpcResult = call("inviteShare", JsonObject().apply {
        addProperty("publisherId", publisherId)
        addProperty("channelId", channelId)
    })

    fun startLiveStream(rtmpUrl: String): RpcResult = call("startLiveStreaming", JsonObject().apply { addProperty("rtmpUrl", rtmpUrl) })

    fun stopPublication(publicationId: String, reason: Int): RpcResult = call("stopPublication", JsonObject().apply {
        addProperty("publicationId", publicationId)
        addProperty("reason", reason)
    })

    /** Follows the events of one endpoint (a view or publish channel) that the server gave. */
    fun addEndpoint(endpointType: String, endpointId: String) {
        // Does nothing before the client exists. Each event is tagged with the endpoint's type and
        // id, overwriting those fields, and is routed by its own "event" field. Unreadable data or
        // a missing "event" drops the event.
        client?.event?.subscribe("endpoint/$endpointId") { _, data ->
            val json = toJson(data) ?: return@subscribe
            json.addProperty("type", endpointType)
            json.addProperty("channelId", endpointId)
            onEvent(json.get("event")?.asString ?: return@subscribe, json)
        }
    }

    fun sendChannelDescription(channelId: String, description: String) =
        emit(channelId, JsonObject().apply { addProperty("description", description) })

    fun sendIceCandidate(iceCandidate: IceCandidate, channelId: String) = emit(channelId, JsonObject().apply {
        addProperty("candidate", iceCandidate.sdp)
        addProperty("sdpMid", iceCandidate.sdpMid)
        addProperty("sdpMLineIndex", iceCandidate.sdpMLineIndex)
    })

    fun sendSdp(sessionDescription: SessionDescription, channelId: String, isPublish: Boolean) = emit(channelId, JsonObject().apply {
        // Any type but OFFER goes as sdpAnswer; for example, a publish offer becomes {"sdpOffer":
        // ..., "type": "publish"}.
        addProperty(if (sessionDescription.type == SessionDescription.Type.OFFER) "sdpOffer" else "sdpAnswer", sessionDescription.description)
        addProperty("type", if (isPublish) "publish" else "view")
    })

    fun keepAliveChannel(channelId: String) = emit(channelId, JsonObject().apply { addProperty("keepAlive", true) })

    fun getLocalDescriptionSubject(): PublishSubject<String> = localDescriptionSubject

    /** Runs [block] now when logged in, else once the login succeeds. */
    @Synchronized
    fun runWhenReady(block: () -> Unit) {
        // Holds the monitor while a block runs at once.
        if (ready) block() else pendingBlocks.add(block)
    }

    fun disconnect() {
        // Clearing the queue means blocks waiting for a login never run, even if a later login
        // succeeds.
        synchronized(this) {
            ready = false
            pendingBlocks.clear()
        }
        // Closed outside the lock; afterwards RPCs get NO_CONNECTION and emits do nothing.
        client?.close()
        client = null
    }

    private fun onReady() {
        // Setting ready and taking the queue happen in one locked step, so no block can be queued
        // after the copy. The blocks then run outside the lock.
        val blocks = synchronized(this) {
            ready = true
            pendingBlocks.toList().also { pendingBlocks.clear() }
        }
        blocks.forEach { it() }
    }

    fun call(name: String, data: JsonObject): RpcResult =
        client?.rpc?.make(name, data) ?: RpcResult(false, "NO_CONNECTION")

    private fun emit(channelId: String, data: JsonObject) {
        client?.event?.emit("channel/$channelId", data)
    }

    private fun toJson(data: Any?): JsonObject? =
        (data as? JsonObject) ?: data?.let { runCatching { JsonParser.parseString(it.toString()).asJsonObject }.getOrNull() }

    private fun onEvent(name: String, data: Any?) {
        val json = toJson(data) ?: JsonObject()
        // Missing fields become empty strings before routing.
        val type = json.get("type")?.asString ?: ""
        val channelId = json.get("channelId")?.asString ?: ""
        AppLogger.logger.debug("SignallingClient", "event $name")
        // Names not listed are only logged. sdpAnswer, iceCandidate, serverPresence and the
        // channel events arrive only through addEndpoint, because EVENTS holds only the
        // participant and invitation names.
        when (name) {
            "sdpAnswer" -> sharedLiveManager.handleSdpAnswer(type, json)
            "iceCandidate" -> sharedLiveManager.handleIceCandidate(type, json)
            "serverPresence" -> sharedLiveManager.handleServerPresenceAnnouncement(type, channelId, json)
            "channelConnected" -> sharedLiveManager.onSignallingChannelConnected(type)
            "channelFailed" -> sharedLiveManager.onSignallingChannelFailed(type)
            "channelTerminated" -> sharedLiveManager.onSignallingChannelTerminated(type)
            "participantInvited" -> sharedLiveManager.onParticipantInvited(json)
            "participantJoin" -> sharedLiveManager.onParticipantJoin(json)
            "participantLeft" -> sharedLiveManager.onParticipantLeft(json)
            "participantRejected" -> sharedLiveManager.onParticipantRejected(json)
            "sharingInvitation" -> sharedLiveManager.onSharingInvitationReceived(json)
        }
    }

    private companion object {
        /**
         * EVENTS are subscribed in shared-live mode, and CALL_EVENTS in call mode.
         */
        val EVENTS = listOf("participantInvited", "participantJoin", "participantLeft", "participantRejected", "sharingInvitation")
        val CALL_EVENTS = listOf("callFinish", "memberMicrophone", "memberCamera", "callSurprise")
    }
}
