/*
 * Holds the factory, local tracks and remote sinks that setup stores, and builds two Unified Plan
 * peer connections from them, each with an observer bound to its channel id. Publishing goes
 * create, then attach: adding the tracks makes WebRTC ask for renegotiation, the observer creates
 * and sets the offer and sends it through the callback, and the server's answer comes back through
 * setLocalDescription. Viewing goes create, attach receive-only transceivers, request an offer,
 * set it with setRemoteDescription, then createAnswer. Candidates, stats and release act on
 * whichever connection exists and do nothing for a missing one.
 */
package com.brinorel.webrtc

import com.brinorel.audio.AppLogger
import com.brinorel.feature.sharedlive.callback.SharedLiveCallback
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsReport
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

/**
 * The two peer connections of a shared live: the publishing one sends the local camera and microphone, the
 * viewing one receives the partner's stream. Descriptions and candidates go out through [callback], which
 * hands them to the signaller; the partner's frames come back through it too.
 */
class SharedLiveSession(private val callback: SharedLiveCallback) {

    /**
     * Null until setup runs and again after release; while it is null, createConnection returns
     * null.
     */
    private var factory: PeerConnectionFactory? = null
    private var localVideoTrack: VideoTrack? = null
    private var localAudioTrack: AudioTrack? = null
    /**
     * Each received video track also feeds these sinks. The list is read when the track arrives,
     * so a later setup only reaches tracks added after it.
     */
    private var remoteSinks: List<VideoSink> = emptyList()

    /**
     * Set by the attach methods, not by the create methods. The is-methods, the description,
     * candidate and stats methods all read these.
     */
    private var publishConnection: PeerConnection? = null
    private var viewConnection: PeerConnection? = null

    /** Called by the service once its capture pipeline and connection factory exist. */
    fun setup(factory: PeerConnectionFactory?, localVideoTrack: VideoTrack, localAudioTrack: AudioTrack?, remoteSinks: List<VideoSink>) {
        this.factory = factory
        this.localVideoTrack = localVideoTrack
        this.localAudioTrack = localAudioTrack
        this.remoteSinks = remoteSinks
    }

    fun isViewing(): Boolean = viewConnection != null

    fun isPublishing(): Boolean = publishConnection != null

    fun createPublishConnection(iceServers: List<PeerConnection.IceServer>, channelId: String): PeerConnection? =
        createConnection(iceServers, channelId, isPublish = true)

    fun createViewConnection(iceServers: List<PeerConnection.IceServer>, channelId: String): PeerConnection? =
        createConnection(iceServers, channelId, isPublish = false)

    /** Sends the local tracks on [connection]; adding them starts the offer (see onRenegotiationNeeded). */
    fun attachPublishConnection(connection: PeerConnection?) {
        // Stored first, because the observer's renegotiation handler reads publishConnection and
        // creates no offer while it is null.
        publishConnection = connection
        localVideoTrack?.let { connection?.addTrack(it) }
        // A null audio track is skipped, so video alone can be published.
        localAudioTrack?.let { connection?.addTrack(it) }
    }

    /** Receives the partner's audio and video on [connection]. */
    fun attachViewConnection(connection: PeerConnection?) {
        viewConnection = connection
        // Receive-only, so the viewing connection asks for one video and one audio stream and
        // sends nothing.
        val receiveOnly = RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
        connection?.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, receiveOnly)
        connection?.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, receiveOnly)
    }

    /** The partner's description for the viewing connection. */
    fun setRemoteDescription(observer: SdpObserver, sessionDescription: SessionDescription) {
        viewConnection?.setRemoteDescription(observer, sessionDescription)
    }

    /** The server's description for the local (publishing) connection. */
    fun setLocalDescription(observer: SdpObserver, sessionDescription: SessionDescription) {
        // The server's answer to the publish offer is the remote side of the publishing
        // connection, so it is set as its remote description.
        publishConnection?.setRemoteDescription(observer, sessionDescription)
    }

    /** Answers the offer set on the viewing connection and sends the answer on [channelId]. */
    fun createAnswer(channelId: String) {
        // Without a viewing connection nothing is answered and nothing is sent.
        val connection = viewConnection ?: return
        connection.createAnswer(object : SetSdpObserver("CreateAnswerSdpObserver") {
            override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                super.onCreateSuccess(sessionDescription)
                // A null description ends here after the log, so nothing is sent.
                sessionDescription ?: return
                // The answer is set locally on the same connection. Then its text goes to the
                // callback, and the send is passed to runOnSignallerReady.
                connection.setLocalDescription(SetSdpObserver("LocalAnswerSdpObserver"), sessionDescription)
                callback.onLocalDescription(sessionDescription.description)
                callback.runOnSignallerReady {
                    callback.sendSessionDescription(sessionDescription, channelId, false)
                }
            }
        }, MediaConstraints())
    }

    /** Asks the media server for an offer on the viewing channel. */
    fun requestSdpOffer(channelId: String) {
        callback.runOnSignallerReady { callback.onChannelDescription(channelId, "sdpOfferRequest") }
    }

    fun addViewCandidate(iceCandidate: IceCandidate, pendingCandidates: Map<IceCandidate, String>) {
        AppLogger.logger.debug("SharedLiveSession", "view candidate, ${pendingCandidates.size} waiting")
        // pendingCandidates is only counted for the log. The candidate is added at once, and it is
        // dropped when the viewing connection is missing.
        viewConnection?.addIceCandidate(iceCandidate)
    }

    fun addPublishCandidate(iceCandidate: IceCandidate, pendingCandidates: Map<IceCandidate, String>) {
        AppLogger.logger.debug("SharedLiveSession", "publish candidate, ${pendingCandidates.size} waiting")
        publishConnection?.addIceCandidate(iceCandidate)
    }

    /** The session keeps no per-channel state: a connected or replaced channel is only logged. */
    fun notifyChannelConnected(signallingType: String) {
        AppLogger.logger.debug("SharedLiveSession", "$signallingType channel connected")
    }

    fun removeChannel(channelId: String) {
        AppLogger.logger.debug("SharedLiveSession", "channel $channelId replaced")
    }

    /**
     * The report lambda is never called when the connection is missing.
     */
    fun getSenderStats(report: (RTCStatsReport) -> Unit) {
        publishConnection?.getStats { report(it) }
    }

    fun getReceiverStats(report: (RTCStatsReport) -> Unit) {
        viewConnection?.getStats { report(it) }
    }

    /** Closes the partner's connection; publishing goes on. */
    fun releaseLeftParticipant() {
        // Disposing and then clearing the field makes isViewing false and makes a second call a
        // no-op.
        viewConnection?.dispose()
        viewConnection = null
    }

    fun release() {
        releaseLeftParticipant()
        publishConnection?.dispose()
        publishConnection = null
        // Tracks and sinks are kept; only a new setup makes createConnection work again.
        factory = null
    }

    private fun createConnection(iceServers: List<PeerConnection.IceServer>, channelId: String, isPublish: Boolean): PeerConnection? {
        val configuration = PeerConnection.RTCConfiguration(iceServers).apply {
            // Unified Plan is needed for the addTrack and addTransceiver calls that the attach
            // methods make.
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        }
        return factory?.createPeerConnection(configuration, ConnectionObserver(channelId, isPublish))
    }

    private inner class ConnectionObserver(private val channelId: String, private val isPublish: Boolean) : PeerConnection.Observer {
        /**
         * Each connection's candidates go out tagged with the channel id it was created for.
         */
        override fun onIceCandidate(iceCandidate: IceCandidate) = callback.onIceCandidate(iceCandidate, channelId)

        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) = callback.onIceConnectionChange(state)

        override fun onRenegotiationNeeded() {
            // Only the publishing connection's observer makes offers; the viewing one returns here
            // and waits for the server's offer.
            val connection = publishConnection?.takeIf { isPublish } ?: return
            connection.createOffer(object : SetSdpObserver("CreateOfferSdpObserver") {
                override fun onCreateSuccess(sessionDescription: SessionDescription?) {
                    super.onCreateSuccess(sessionDescription)
                    sessionDescription ?: return
                    connection.setLocalDescription(SetSdpObserver("LocalOfferSdpObserver"), sessionDescription)
                    callback.runOnSignallerReady {
                        callback.sendSessionDescription(sessionDescription, channelId, true)
                    }
                }
            }, MediaConstraints())
        }

        override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {
            // Audio tracks are ignored. A video track feeds every stored sink, plus a sink that
            // passes each frame to the callback.
            val track = receiver.track() as? VideoTrack ?: return
            remoteSinks.forEach { track.addSink(it) }
            track.addSink { frame -> callback.onVideoFrame(frame) }
        }

        /**
         * The remaining observer events are ignored.
         */
        override fun onSignalingChange(state: PeerConnection.SignalingState) = Unit
        override fun onIceConnectionReceivingChange(receiving: Boolean) = Unit
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) = Unit
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) = Unit
        override fun onAddStream(stream: MediaStream) = Unit
        override fun onRemoveStream(stream: MediaStream) = Unit
        override fun onDataChannel(dataChannel: DataChannel) = Unit
    }
}
