/*
 * Keeps one WebSocket client for live signalling and turns its traffic into events and requests.
 * openSocket builds the client and connect starts it; when the handshake completes, a registration
 * request goes out, and every incoming text frame is parsed into a LiveEventDto and pushed to the
 * subject behind eventStream. Each outgoing call turns a request from liveDataMapper into a string
 * and passes it to sendData, which sends only while the current client is open. A socket error
 * terminates the subject, so reset has to install a fresh one before events can flow again.
 */
package com.brinorel.live.dispatch

import com.brinorel.audio.AppLogger
import com.brinorel.config.SerializedNameUtils
import com.brinorel.data.logger.LiveStreamingLogger
import com.brinorel.data.model.live.request.StreamInfoData
import com.brinorel.data.model.live.request.VideoCallStateRequestDto
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.data.network.exception.FMSConnectException
import com.brinorel.live.event.LiveEventRequestBuilder
import com.brinorel.n.network.NetworkErrorReporter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake
import org.openapitools.client.models.StreamResourceResponseDTO

class LiveSignaller(
    private val liveDataMapper: LiveEventRequestBuilder,
    private val liveStreamingLogger: LiveStreamingLogger,
    private val networkErrorDispatcher: NetworkErrorReporter
) {

    private companion object {
        private const val TAG = "LiveSocket"
        private const val WRAPER_TAG = "LiveSignaller"
    }

    /**
     * Null until the first openSocket call and replaced on each later call; until then every send
     * only logs a warning.
     */
    private var socket: WebSocketClient? = null
    /**
     * A var because reset swaps in a new subject: once onError has been called on a PublishSubject
     * it is terminal, and later onNext calls reach no one.
     */
    private var signalSubject = PublishSubject.create<LiveEventDto>()

    /**
     * The getter reads the field on every access, so code that subscribes after reset gets the new
     * subject, while older subscriptions stay on the old one.
     */
    val eventStream: Observable<LiveEventDto> get() = signalSubject

    fun openSocket(
        streamResourceResponse: StreamResourceResponseDTO,
        streamInfoData: StreamInfoData,
        isBroadcastMaintenance: Boolean,
        tcConsent: Boolean,
        isResume: Boolean,
        previousConnId: String?
    ) {
        // An already open socket is told to close over the protocol first; an earlier client, open
        // or still connecting, is closed, so the new client replaces it instead of running beside it.
        if (socket?.isOpen == true) {
            AppLogger.log(TAG, "There is an active websocket connection. Close.")
            sendClose()
        }
        socket?.close()

        AppLogger.log(TAG, "Connecting to WSS socket URL: ${streamResourceResponse.wssUrl}")
        // Builds the client without connecting it, so connect() must be called afterwards. The !!
        // throws if the response has no wssUrl, and URI throws on a malformed one.
        socket =
            object : WebSocketClient(URI(streamResourceResponse.wssUrl!!)) {
                override fun onOpen(handshake: ServerHandshake) {
                    AppLogger.log(TAG, "onOpen handshake: ${handshake.httpStatusMessage} ${Integer.toHexString(hashCode())}")
                    // The arguments captured by openSocket are reused here, so registration is
                    // sent from the client's callback once the handshake completes.
                    sendRegistration(
                        streamResourceResponse,
                        streamInfoData,
                        isBroadcastMaintenance,
                        tcConsent,
                        isResume,
                        previousConnId
                    )
                }

                override fun onMessage(message: String) {
                    AppLogger.log(TAG, "LiveMessage: $message ${Integer.toHexString(hashCode())}")
                    // The subject field is read when each message arrives, so frames that arrive
                    // after a reset go to the new subject.
                    signalSubject.onNext(liveDataMapper.parseLiveEvent(message))
                }

                override fun onClose(code: Int, reason: String, remote: Boolean) {
                    // The this@LiveSignaller qualifier is needed: the anonymous client has its own
                    // onClose, and an unqualified call would recurse into it. The remote flag is
                    // dropped.
                    this@LiveSignaller.onClose(code, reason)
                }

                override fun onError(ex: Exception) {
                    this@LiveSignaller.onError(ex, streamResourceResponse)
                }
            }
    }

    /**
     * Synchronized on this instance, like onError and reset, so a close event is never emitted
     * while reset is swapping the subject.
     */
    @Synchronized
    private fun onClose(code: Int, reason: String) {
        AppLogger.log(TAG, "onClose: code: $code, reason: $reason ${Integer.toHexString(hashCode())}")
        // A close becomes an ordinary event rather than completing the subject, so subscribers
        // stay attached and can react, for example by reopening.
        signalSubject.onNext(LiveEventDto(LiveEventDto.Event.SOCKET_CONNECTION_CLOSED, null, null))
    }

    @Synchronized
    private fun onError(exception: Exception, streamResourceResponse: StreamResourceResponseDTO) {
        AppLogger.log(TAG, "onError: $exception ${Integer.toHexString(hashCode())}")
        // This terminates the current subject; close events and messages emitted later are lost
        // until reset replaces it.
        signalSubject.onError(exception)

        // Report only errors that left the socket without a connection
        if (( socket?.readyState == ReadyState.CLOSED) || ( socket?.readyState == ReadyState.NOT_YET_CONNECTED)) {
            val error = FMSConnectException(streamResourceResponse.wssUrl ?: "", exception)
            networkErrorDispatcher.reportComponentError(error)
        }
    }

    /**
     * Resets internal state of the signalling connection, mainly for the subject.
     */
    @Synchronized
    fun reset() {
        // A subject that still has observers is completed first, so they end instead of waiting on
        // a subject nothing will feed.
        if (signalSubject.hasObservers()) {
            AppLogger.report(RuntimeException("Signalling subject has observers"))
            signalSubject.onComplete()
        }
        if (signalSubject.hasThrowable()) {
            AppLogger.report(RuntimeException("Signalling subject has an error", signalSubject.throwable))
        }
        signalSubject = PublishSubject.create()
    }

    /**
     * Builds the registration payload from all of openSocket's arguments and sends it through the
     * same open-state check as any other request.
     */
    private fun sendRegistration(
        streamResourceResponse: StreamResourceResponseDTO,
        streamInfoData: StreamInfoData,
        isBroadcastMaintenance: Boolean,
        tcConsent: Boolean,
        isResume: Boolean,
        previousConnId: String?
    ) =
        liveDataMapper.buildRegisterRequest(streamResourceResponse, streamInfoData, isBroadcastMaintenance, tcConsent, isResume, previousConnId).toString()
            .let { sendData(it) }

    private fun sendData(data: String?) {
        val currentSocket = socket
        // Nothing is queued: when there is no client or it is not open, the data is only logged as
        // a warning and dropped, so callers must wait for the open state before sending.
        if (currentSocket != null) {
            if (currentSocket.isOpen) {
                socket?.send(data)

                AppLogger.log(TAG, "LiveMessage sent: $data")
            } else {
                AppLogger.warn(
                        WRAPER_TAG,
                        RuntimeException("at sendData - WebSocketClient is not open $data")
                )
            }
        } else {
            AppLogger.warn(WRAPER_TAG, RuntimeException("at sendData - WebSocketClient was null"))
        }
    }

    /**
     * In the Java-WebSocket library, connect starts its own connection thread and returns at once,
     * and a client can be connected only once, so each new attempt needs openSocket first. Does
     * nothing when no client exists.
     */
    fun connect() {
        socket?.connect()
    }

    /**
     * Sends six separate connect requests in a fixed order, one per shared object name. Each
     * passes through sendData on its own, so the batch is lost if the socket is not open.
     */
    fun requestSharedObjects() {
        val usersSharedApp = SerializedNameUtils.getSerializedName(LiveEventSharedObjectDto.Name.DATA_USERS_SO)
        liveDataMapper.buildConnectSharedObjectRequest(usersSharedApp).toString().let { sendData(it) }
        val chatSharedApp = SerializedNameUtils.getSerializedName(LiveEventSharedObjectDto.Name.DATA_CHAT_SO)
        liveDataMapper.buildConnectSharedObjectRequest(chatSharedApp).toString().let { sendData(it) }
        val vipShowDetailsSharedApp = SerializedNameUtils.getSerializedName(LiveEventSharedObjectDto.Name.VIPSHOW_DETAILS)
        liveDataMapper.buildConnectSharedObjectRequest(vipShowDetailsSharedApp).toString().let { sendData(it) }
        val vipShowMemberListSharedApp = SerializedNameUtils.getSerializedName(LiveEventSharedObjectDto.Name.VIPSHOW_JOINED_MEMBER_LIST)
        liveDataMapper.buildConnectSharedObjectRequest(vipShowMemberListSharedApp).toString().let { sendData(it) }
        val hotShowDetailsSharedApp = SerializedNameUtils.getSerializedName(LiveEventSharedObjectDto.Name.HOTSHOW_DETAILS)
        liveDataMapper.buildConnectSharedObjectRequest(hotShowDetailsSharedApp).toString().let { sendData(it) }
        val hotShowMemberListSharedApp = SerializedNameUtils.getSerializedName(LiveEventSharedObjectDto.Name.HOTSHOW_MEMBER_LIST)
        liveDataMapper.buildConnectSharedObjectRequest(hotShowMemberListSharedApp).toString().let { sendData(it) }
    }

    /**
     * Closes the client directly without sending the close request; onClose then emits
     * SOCKET_CONNECTION_CLOSED.
     */
    fun disconnect() {
        socket?.close()
    }

    fun sendAck(id: String) {
        liveDataMapper.buildAcknowledgementRequest(id).toString().let { sendData(it) }
    }

    fun setStreamInfo(streamInfoData: StreamInfoData) {
        liveDataMapper.buildSetStreamInfoRequest(streamInfoData).toString().let { sendData(it) }
    }

    fun unpinMessage(messageId: String) {
        liveDataMapper.buildUnpinMessageRequest(messageId).toString().let { sendData(it) }
    }

    fun setVideoCallState(videoCallState: VideoCallStateRequestDto.VideoCallState) {
        liveDataMapper.buildVideoCallStateRequest(videoCallState).toString().let { sendData(it) }
    }

    fun setLiveStatus(liveStatus: LiveEventFuncDto.LiveStatus) {
        liveDataMapper.buildStatusChangeRequest(liveStatus).toString().let { sendData(it) }
    }

    /**
     * Only sends the protocol's close request; the socket itself stays open until disconnect or
     * openSocket closes it.
     */
    fun sendClose() {
        liveDataMapper.buildCloseRequest().toString().let { sendData(it) }
    }

    fun startPrivate() {
        liveDataMapper.buildStartPrivateRequest().toString().let { sendData(it) }
    }

    fun setExclusive(isExclusive: Boolean) {
        liveDataMapper.buildSetExclusivePrivateRequest(isExclusive).toString().let { sendData(it) }
        // Logged whether or not sendData actually sent the request.
        liveStreamingLogger.logSetExclusivePrivate(isExclusive)
    }

    fun permitPrivate() {
        liveDataMapper.buildPerfExitPrivateRequest().toString().let { sendData(it) }
    }

    fun endPrivate() {
        liveDataMapper.buildEndPrivateRequest().toString().let { sendData(it) }
    }

    fun startPreVip(vipSettingsDto: LiveEventFuncDto.StartPreVipDto.VipSettingsDto) {
        liveDataMapper.buildStartPreVipRequest(vipSettingsDto).toString().let { sendData(it) }
    }

    fun cancelPreVip() {
        // The generic function request carries only the function name; cancelVip, startVip and
        // stopHotShow use the same path.
        liveDataMapper.buildLiveEventFuncRequest(LiveEventFuncDto.FuncName.CANCEL_PRE_VIP).toString().let { sendData(it) }
    }

    fun startVip() {
        liveDataMapper.buildLiveEventFuncRequest(LiveEventFuncDto.FuncName.START_VIP).toString().let { sendData(it) }
    }

    fun cancelVip() {
        liveDataMapper.buildLiveEventFuncRequest(LiveEventFuncDto.FuncName.CANCEL_VIP).toString().let { sendData(it) }
    }

    fun startHotShow(hotShowSettingsDto: LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto) {
        liveDataMapper.buildStartHotShowRequest(hotShowSettingsDto).toString().let { sendData(it) }
    }

    fun stopHotShow() {
        liveDataMapper.buildLiveEventFuncRequest(LiveEventFuncDto.FuncName.STOP_HOT_SHOW).toString().let { sendData(it) }
    }

    fun sendMessage(sendMessageDto: LiveEventFuncDto.SendMessageDto) {
        liveDataMapper.buildSendMessageRequest(sendMessageDto).toString().let { sendData(it) }
    }

    fun kickMember(kickMemberDto: LiveEventFuncDto.KickMemberDto) {
        liveDataMapper.buildKickMemberRequest(kickMemberDto).toString().let { sendData(it) }
    }

    fun banMember(banMemberDto: LiveEventFuncDto.BanMemberDto) {
        liveDataMapper.buildBanMemberRequest(banMemberDto).toString().let { sendData(it) }
    }

    fun sendGameEvent(sendGameBodyDto: LiveEventFuncDto.SendGameEvent.SendGameBodyDto) {
        // Unlike the other senders, the builder's result goes straight to sendData without
        // toString, so it is already a string.
        liveDataMapper.buildSendGameEventRequest(sendGameBodyDto).let(::sendData)
    }
}
