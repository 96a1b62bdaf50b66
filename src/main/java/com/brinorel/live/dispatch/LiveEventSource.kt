/*
 * Declares the contract for a live stream's event channel: commands that start, pause, stop or end
 * a live, run hot show, pre-VIP, game and video-call features, and moderate chat and members, plus
 * observe methods that return RxJava streams of incoming events. Most commands return Unit and
 * give the caller no result; joinChannel, leaveChannel and sendClear instead report success or
 * failure through a Completable. Every observe method except observeStreamEnd wraps its items in
 * Notification, so an error or a completion reaches subscribers as an ordinary item rather than
 * ending the stream.
 */
package com.brinorel.live.dispatch

import com.brinorel.data.model.live.request.StreamInfoData
import com.brinorel.data.model.live.request.VideoCallStateRequestDto
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.AddLine
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartActionRequest
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.data.model.live.response.LiveEventNotificationDto.MessageDeleted
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto as LiveEventUserDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto as LiveEventUserWithSessionIdDto
import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import org.openapitools.client.models.StreamResourceResponseDTO

interface LiveEventSource {
    /**
     * Takes everything needed to go live in one call: the stream resource, its info, whether video
     * and audio start hidden, the microphone warmup flag and the local identity string, whereas
     * startStream takes only the info.
     */
    fun startStreaming(
        streamResource: StreamResourceResponseDTO,
        streamInfo: StreamInfoData,
        isVideoHidden: Boolean,
        isAudioHidden: Boolean,
        microphoneWarmupLevel: Boolean,
        localIdentity: String,
    )

    fun startStream(streamInfo: StreamInfoData)
    fun endLive()
    fun startLive()
    fun pauseLive()
    fun stopLive()
    fun setLiveStatus(status: LiveEventFuncDto.LiveStatus)

    /**
     * The outcome arrives on the returned Completable, as onComplete or as onError carrying the
     * failure.
     */
    fun joinChannel(channel: String): Completable
    fun leaveChannel(): Completable

    /**
     * A Notification can be of kind onNext, onError or onComplete, so subscribers check its kind
     * before reading value, which is null for the other two kinds.
     */
    fun observeLiveEvents(): Observable<Notification<LiveEventDto>>
    fun observeLiveStatus(): Observable<Notification<LiveEventFuncDto.LiveStatus>>
    fun observeUserList(): Observable<Notification<List<LiveEventUserWithSessionIdDto>>>
    fun observeUsers(): Observable<Notification<List<LiveEventUserWithSessionIdDto>>>
    /** The watchers without guests, each member once. */
    fun observeUniqueMembers(): Observable<Notification<List<LiveEventUserWithSessionIdDto>>>
    /** Empties the watcher lists. */
    fun sendClear(): Completable
    fun cancelVip()
    /** Ends the hot show, as [endLive] does. */
    fun sendStopHotShow() = endLive()
    fun observeUserDtos(): Observable<Notification<LiveEventUserDto>>
    fun observeJoinedMembers(): Observable<Notification<List<LiveEventSharedObjectDto.ShowJoinedMemberListItem>>>
    fun clearChat()
    fun sendMessage(body: LiveEventFuncDto.SendMessageDto)
    fun refreshMembers()
    fun observePinMessages(): Observable<Notification<List<LiveEventNotificationDto.PinMessage>>>
    fun unpinComment(id: String)
    fun banMember(body: LiveEventFuncDto.BanMemberDto)
    fun kickMember(body: LiveEventFuncDto.KickMemberDto)
    fun observeMessageDeleted(): Observable<Notification<MessageDeleted>>

    fun observeAddLines(): Observable<Notification<AddLine>>
    fun observeShopOrders(): Observable<Notification<LiveEventFuncDto.ShopOrdersPlaced>>
    fun observeSurprises(): Observable<Notification<LiveEventFuncDto.StartSurprise>>
    fun startHotShow(body: LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto)
    fun startPreVip(body: LiveEventFuncDto.StartPreVipDto.VipSettingsDto)
    /**
     * Signals the end with onComplete and carries no value, unlike the Notification streams
     * declared around it.
     */
    fun observeStreamEnd(): Completable

    fun observeComments(): Observable<Notification<String>>

    fun observeMemberSessions(): Observable<Notification<List<LiveEventUserWithSessionIdDto>>>
    fun observeActionRequests(): Observable<Notification<StartActionRequest>>
    /**
     * Takes the same LiveStatus type that setLiveStatus takes and that observeLiveStatus emits.
     */
    fun updateLiveStatus(body: LiveStatus)
    fun sendGameEvent(body: LiveEventFuncDto.SendGameEvent.SendGameBodyDto)
    fun updateVideoCallState(body: VideoCallStateRequestDto.VideoCallState)
    fun stopVideoCall()
    fun resetState()
}
