/*
 * Serves as the live event source by passing outgoing commands to LiveSignaller and handing out
 * the streams that LiveEventStore holds, some filtered through the watcher mappers. startStreaming
 * ties the two sides together: it resets state, subscribes to the signaller's event stream so each
 * event reaches LiveEventDispatcher, then opens the socket. Several methods only push values into
 * the store's streams and send nothing. The Completable methods do their work only when
 * subscribed. The only field held here is the subscription of the current event pipeline.
 */
package com.brinorel.live.dispatch

import com.brinorel.config.RxNotifications
import com.brinorel.data.model.live.request.StreamInfoData
import com.brinorel.data.model.live.request.VideoCallStateRequestDto.VideoCallState
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.AddLine
import com.brinorel.data.model.live.response.LiveEventFuncDto.BanMemberDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.KickMemberDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.data.model.live.response.LiveEventFuncDto.SendGameEvent.SendGameBodyDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.SendMessageDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.ShopOrdersPlaced
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartActionRequest
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartPreVipDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartSurprise
import com.brinorel.data.model.live.response.LiveEventNotificationDto.MessageDeleted
import com.brinorel.data.model.live.response.LiveEventNotificationDto.PinMessage
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.ShowJoinedMemberListItem
import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import org.openapitools.client.models.StreamResourceResponseDTO

class LiveSessionController(
    private val backgroundScheduler: Scheduler,
    private val liveSignaller: LiveSignaller,
    private val liveLocalDataStore: LiveEventStore,
    private val liveDispatcher: LiveEventDispatcher
) : LiveEventSource {

    /**
     * Replaced on each startStreaming call after the previous one is disposed, so this controller
     * feeds the dispatcher through at most one pipeline.
     */
    private var liveSubscription: Disposable? = null

    override fun startLive() {
        liveSignaller.requestSharedObjects()
    }

    override fun stopLive() {
        liveSignaller.startVip()
    }

    override fun observeLiveEvents(): Observable<Notification<LiveEventDto>> {
        return liveLocalDataStore.liveEvents
    }

    override fun observeComments(): Observable<Notification<String>> {
        return liveLocalDataStore.commentEvents
    }

    override fun observeUserDtos(): Observable<Notification<UserDto>> {
        return liveLocalDataStore.userDtoEvents
    }

    /**
     * Combines the store's user maps, then ActiveWatcherMapper drops banned users and repeated
     * member ids; guests stay even when repeated.
     */
    override fun observeUserList(): Observable<Notification<List<UserWithSessionIdDto>>> {
        return liveLocalDataStore.combineUsers().map(ActiveWatcherMapper.instance)
    }

    /**
     * Reads userList rather than combineUsers, so the banned filter of observeUserList is not
     * applied here; guests are dropped and one entry is kept per member id.
     */
    override fun observeUniqueMembers(): Observable<Notification<List<UserWithSessionIdDto>>> {
        return liveLocalDataStore.userList.map(UniqueNonGuestWatcherMapper.instance)
    }

    override fun observeShopOrders(): Observable<Notification<ShopOrdersPlaced>> {
        return liveLocalDataStore.shopOrderEvents
    }

    override fun observeSurprises(): Observable<Notification<StartSurprise>> {
        return liveLocalDataStore.surpriseEvents
    }

    override fun observeActionRequests(): Observable<Notification<StartActionRequest>> {
        return liveLocalDataStore.actionRequests
    }

    override fun observePinMessages(): Observable<Notification<List<PinMessage>>> {
        return liveLocalDataStore.pinMessagesEvents
    }

    override fun observeMessageDeleted(): Observable<Notification<MessageDeleted>> {
        return liveLocalDataStore.messageDeletedEvents
    }

    /**
     * Returns the subject itself rather than an Observable view, so callers can also push lists
     * into it, and a new subscriber gets the latest list at once.
     */
    override fun observeJoinedMembers(): io.reactivex.subjects.BehaviorSubject<Notification<List<ShowJoinedMemberListItem>>> {
        return liveLocalDataStore.joinedMemberList
    }

    override fun observeLiveStatus(): Observable<Notification<LiveStatus>> {
        return liveLocalDataStore.liveStatus
    }

    override fun observeAddLines(): Observable<Notification<AddLine>> {
        return liveLocalDataStore.addLineEvents
    }

    override fun observeUsers(): Observable<Notification<List<UserWithSessionIdDto>>> {
        return liveLocalDataStore.privateUserList
    }

    /** Empties the watcher lists, as [sendClear]; the clear runs once it is subscribed. */
    fun clearObservers(): Completable = sendClear()

    /**
     * Deferred: nothing is emitted until the Completable is subscribed, and each subscription
     * repeats the clear, emptying both user maps before userList.
     */
    override fun sendClear(): Completable {
        return Completable.fromAction {
            RxNotifications.emitValue(liveLocalDataStore.mineUsers, LinkedHashMap())
            RxNotifications.emitValue(liveLocalDataStore.mirroredUsers, LinkedHashMap())
            RxNotifications.emitValue(liveLocalDataStore.userList, emptyList<UserWithSessionIdDto>())
        }
    }

    override fun sendMessage(sendMessageDto: SendMessageDto) {
        liveSignaller.sendMessage(sendMessageDto)
    }

    override fun unpinComment(messageId: String) {
        liveSignaller.unpinMessage(messageId)
    }

    /**
     * Sends the status every time, unlike setLiveStatus.
     */
    override fun updateLiveStatus(status: LiveStatus) {
        liveSignaller.setLiveStatus(status)
    }

    override fun setLiveStatus(status: LiveStatus) {
        // blockingFirst blocks the calling thread until liveStatus yields an item. The status is
        // sent only when it differs from the current value: with LOADING stored,
        // setLiveStatus(LOADING) sends nothing. An error notification has a null value, so any
        // status is then sent.
        if (liveLocalDataStore.liveStatus.blockingFirst().value != status) {
            liveSignaller.setLiveStatus(status)
        }
    }

    override fun banMember(banMemberDto: BanMemberDto) {
        liveSignaller.banMember(banMemberDto)
    }

    override fun kickMember(kickMemberDto: KickMemberDto) {
        liveSignaller.kickMember(kickMemberDto)
    }

    override fun updateVideoCallState(videoCallState: VideoCallState) {
        liveSignaller.setVideoCallState(videoCallState)
    }

    override fun startPreVip(vipSesstionsDto: StartPreVipDto.VipSettingsDto) {
        liveSignaller.startPreVip(vipSesstionsDto)
    }

    override fun startHotShow(hotShowSettingsDto: HotShowSettingsDto) {
        liveSignaller.startHotShow(hotShowSettingsDto)
    }

    override fun sendGameEvent(sendGameBodyDto: SendGameBodyDto) {
        liveSignaller.sendGameEvent(sendGameBodyDto)
    }

    override fun startStream(streamInfoData: StreamInfoData) {
        liveSignaller.setStreamInfo(streamInfoData)
    }

    /**
     * Builds on observeUserList, so banned users and repeated member ids are already gone; this
     * step removes guests as well.
     */
    override fun observeMemberSessions(): Observable<Notification<List<UserWithSessionIdDto>>> {
        return observeUserList().map(NonGuestWatcherMapper.instance)
    }

    override fun startStreaming(
        streamResourceResponse: StreamResourceResponseDTO,
        streamInfoData: StreamInfoData,
        sharing: Boolean,
        host: Boolean,
        initStreaming: Boolean,
        accessToken: String
    ) {
        // The old pipeline is disposed and the stored pin messages are emptied before the new
        // stream begins.
        liveSubscription?.dispose()
        liveLocalDataStore.pinMessages.clear()
        liveSignaller.reset()
        // The subscription is made before openSocket, so the dispatcher is already listening when
        // the socket opens. subscribeOn moves only the subscribe call onto backgroundScheduler.
        liveSubscription = liveSignaller
                .eventStream
                .subscribeOn(backgroundScheduler)
                .subscribe({
                    liveDispatcher.dispatchEvent(it)
                }, {
                    // An error ends this subscription and is forwarded to liveEvents; events stop
                    // reaching the dispatcher until startStreaming is called again.
                    RxNotifications.emitError(liveLocalDataStore.liveEvents, it)
                })
        liveSignaller.openSocket(
            streamResourceResponse,
            streamInfoData,
            sharing,
            host,
            initStreaming,
            accessToken
        )
    }

    override fun endLive() {
        liveSignaller.stopHotShow()
    }

    override fun cancelVip() {
        liveSignaller.cancelVip()
    }

    override fun pauseLive() {
        liveSignaller.cancelPreVip()
    }

    override fun refreshMembers() {
        // Only pushes LOADING into the local liveStatus stream; nothing is sent through the
        // signaller.
        RxNotifications.emitValue(liveLocalDataStore.liveStatus, LiveStatus.LOADING)
    }

    override fun joinChannel(reason: String): Completable {
        // Deferred until subscribed; the reason string is then emitted on commentEvents.
        return Completable.fromAction {
            RxNotifications.emitValue(liveLocalDataStore.commentEvents, reason)
        }
    }

    override fun leaveChannel(): Completable {
        return Completable.fromAction {
            // When subscribed, empties the joined member list held in the store's BehaviorSubject.
            RxNotifications.emitValue(liveLocalDataStore.joinedMemberList, emptyList<ShowJoinedMemberListItem>())
        }
    }

    /** Completes when the socket reports that it closed. */
    override fun observeStreamEnd(): Completable =
        liveLocalDataStore.liveEvents
            .filter { it.value?.event == LiveEventDto.Event.SOCKET_CONNECTION_CLOSED }
            .firstElement()
            .ignoreElement()

    /**
     * Sends DISABLED through the same path as updateVideoCallState.
     */
    override fun stopVideoCall() = updateVideoCallState(VideoCallState.DISABLED)

    override fun resetState() {
        liveSignaller.sendClose()
        liveSignaller.disconnect()
    }

    override fun clearChat() {
        liveSignaller.connect()
    }
}

/** Runs a clear of the watcher lists that a change in the stream's members asks for. */
fun Completable.subscribeMessages(): Disposable = subscribe()
