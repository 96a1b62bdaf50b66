/*
 * Presenter for a private live stream. It builds on the shared live streaming presenter and adds
 * VIP and pre-VIP shows, hot shows with a credit goal and a timer, private games, and video call
 * state. Input comes from three places: socket messages in handleLiveAction, connector events in
 * handleAction, and UI callbacks from LiveStreamingControls. Most reactions are forwarded as
 * LiveStreamingEvent values through liveStreamingConnector or applied directly to the view. A few
 * fields are shared across these paths and decide what each message does: vipShowActive,
 * viewerCount, chatLocked and the hot show settings, goal flag and timer. create() must run before
 * events arrive so the member count and video call subscriptions exist, and destroy() cancels the
 * hot show timer, which is never registered with addDisposable.
 */
package com.brinorel.feature.live.streaming.privat

import com.brinorel.data.model.HotShowSettingsState
import com.brinorel.data.model.live.request.VideoCallStateRequestDto.VideoCallState
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.subscribe
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.LiveStreamingControls
import com.brinorel.feature.live.streaming.LiveStreamingPresenter
import com.brinorel.feature.live.streaming.LiveStreamingUi
import com.brinorel.feature.live.streaming.RetryConnection
import com.brinorel.feature.live.streaming.StopStreaming
import com.brinorel.feature.live.streaming.engine.NanoSettingsProvider
import com.brinorel.feature.live.streaming.ui.error.LiveErrorMapper
import com.brinorel.feature.live.vip.usecase.CancelPreVipShowUseCase
import com.brinorel.feature.live.vip.usecase.CancelVipShowUseCase
import com.brinorel.feature.live.vip.usecase.ClearShowMemberListUseCase
import com.brinorel.feature.live.vip.usecase.StartPreVipShowUseCase
import com.brinorel.feature.live.vip.usecase.StartVipShowUseCase
import com.brinorel.feature.videocall.model.VideoCallEventVM
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.domain.live.usecase.CreateStreamResourceUseCase
import com.brinorel.domain.live.usecase.LiveCompletableUseCase
import com.brinorel.domain.live.usecase.LiveSignallerUseCase
import com.brinorel.domain.live.usecase.LiveStatusChangeUseCase
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.domain.live.usecase.LiveStatusUseCase
import com.brinorel.domain.live.usecase.PrivateUserCountUseCase
import com.brinorel.domain.live.usecase.SendMessageUseCase
import com.brinorel.domain.live.usecase.LiveSignallerSendStreamInfoDataUseCase
import com.brinorel.domain.live.usecase.UpdatePredefinedMessagesUseCase
import com.brinorel.domain.live.usecase.VideoCallStateChangeUseCase
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.feature.videocall.VideoCallEventUseCase
import com.brinorel.feature.videocall.RefreshAuthTokenUseCase
import com.brinorel.feature.videocall.call.state.CallState
import com.brinorel.videocall.base.BaseVideoCallToggleUseCase
import com.brinorel.feature.live.hotshow.usecase.StopHotShowUseCase
import com.brinorel.feature.live.watcherlist.model.WatcherMemberMapper
import com.brinorel.feature.live.streaming.ui.LiveQualityMapper
import com.brinorel.live.socket.LiveSocketEventMapper
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.model.GameInvitation
import com.brinorel.game.message.GameBody
import com.brinorel.live.streaming.state.StreamingStateController
import com.brinorel.session.UserPreferences
import com.brinorel.audio.AppLogger
import com.brinorel.domain.live.usecase.model.LiveSignallerRequestBO
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Most constructor arguments are passed unchanged to the base presenter. The VIP, game, video call
 * and hot show collaborators are kept for this class's overrides. backgroundScheduler is used only
 * by the VIP countdown; uiThreadScheduler is used both by the base class and by both timers here.
 */
class PrivateLiveStreamingPresenter(
    getStreamUrlUseCase: CreateStreamResourceUseCase,
    liveSignallerUseCase: LiveSignallerUseCase,
    liveSignallerSendStreamInfoDataUseCase: LiveSignallerSendStreamInfoDataUseCase,
    clearWatcherListUseCase: LiveCompletableUseCase,
    nanoSettingsProvider: NanoSettingsProvider,
    liveActionMapper: LiveSocketEventMapper,
    liveErrorMapper: LiveErrorMapper,
    private val featureConfigHelper: RemoteConfigManager,
    mainNavigator: MainNavigator,
    liveQualityMapper: LiveQualityMapper,
    liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    updatePredefinedMessagesUseCase: UpdatePredefinedMessagesUseCase,
    liveStatusChangeUseCase: LiveStatusChangeUseCase,
    sharedPreferencesHelper: UserPreferences,
    getWatcherListUseCase: LiveStatusUseCase,
    memberMapper: WatcherMemberMapper,
    sendMessageUseCase: SendMessageUseCase,
    private val appInformation: AppInformation,
    private val liveStreamingConnector: LiveStreamingConnector,
    private val sendStartPreVipShowUseCase: StartPreVipShowUseCase,
    private val sendStartVipShowUseCase: StartVipShowUseCase,
    private val sendCancelPreVipShowUseCase: CancelPreVipShowUseCase,
    private val sendCancelVipShowUseCase: CancelVipShowUseCase,
    private val clearShowMemberListUseCase: ClearShowMemberListUseCase,
    private val getPrivateMembersCountUseCase: PrivateUserCountUseCase,
    private val privateGameMapper: GameBody,
    private val privateGameAvailabilityHelper: StreamingStateController,
    private val videoCallManager: VideoCallManager,
    private val getVideoCallEventUseCase: VideoCallEventUseCase,
    private val refreshAuthTokenUseCase: RefreshAuthTokenUseCase,
    private val getVideoCallFeatureStatusUseCase: BaseVideoCallToggleUseCase,
    private val videoCallStateChangeUseCase: VideoCallStateChangeUseCase,
    private val sendStopHotShowUseCase: StopHotShowUseCase,
    private val backgroundScheduler: Scheduler,
    private val uiThreadScheduler: Scheduler,
) : LiveStreamingPresenter<LiveStreamingUi>(
    getStreamUrlUseCase = getStreamUrlUseCase,
    liveSignallerUseCase = liveSignallerUseCase,
    liveSignallerSendStreamInfoDataUseCase = liveSignallerSendStreamInfoDataUseCase,
    clearWatcherListUseCase = clearWatcherListUseCase,
    nanoSettingsProvider = nanoSettingsProvider,
    liveActionMapper = liveActionMapper,
    liveErrorMapper = liveErrorMapper,
    featureConfigHelper = featureConfigHelper,
    mainNavigator = mainNavigator,
    liveQualityMapper = liveQualityMapper,
    liveStreamingConnector = liveStreamingConnector,
    liveStatusToggleUpdateUseCase = liveStatusToggleUpdateUseCase,
    updatePredefinedMessagesUseCase = updatePredefinedMessagesUseCase,
    liveStatusChangeUseCase = liveStatusChangeUseCase,
    sharedPreferencesHelper = sharedPreferencesHelper,
    getWatcherListUseCase = getWatcherListUseCase,
    memberMapper = memberMapper,
    sendMessageUseCase = sendMessageUseCase,
    uiThreadScheduler = uiThreadScheduler,
), LiveStreamingControls {

    // Computed once, on first read. Video call handling is on only when appInformation reports a
    // non-production build, and the value stays fixed for the presenter's lifetime.
    private val videoCallAvailableLazy = lazy { !appInformation.isProduction() }
    private val isVideoCallAvailable: Boolean by videoCallAvailableLazy

    // Holds the latest value from the video call feature status use case. It stays false until
    // that use case emits, and it is never updated when video calls are unavailable.
    private var videoCallEnabled: Boolean = false

    // Handle to the 15-second VIP countdown, kept so onShowSettings and onHideChat can stop it
    // before it completes.
    private var vipCountdownSubscription: Disposable? = null

    // Set from HotShowSettingsChanged and cleared when a hot show ends. Null means no settings are
    // known, which makes HotShowSettingsRequest open the settings screen instead of retrying, and
    // makes a goal of 0 apply to incoming credits.
    private var hotShowSettings: HotShowSettingsState? = null
    // Ten-minute hot show timer. It is disposed on restart, when the show ends, when the credit
    // goal is reached, and in destroy.
    private var hotShowTimer: Disposable? = null
    // Becomes true once the credits reach a nonzero goal. HotShowCreditAdded uses it to react only
    // to the false-to-true change, and resumeHotShow uses it to pick which screen to show.
    private var hotShowGoalReached: Boolean = false

    // Set by StartPrivate or StartVip and cleared by EndPrivate or AdminPrivateUnchanged.
    // Recording can only be shown while it is true.
    private var vipShowActive: Boolean = false
    // Latest private member count. A pause event needs it to recompute the recording flag without
    // waiting for a new count.
    private var viewerCount = 0
    // True only when the hot show remote flag is on and the server reports hot show as available.
    // It is replayed as ModeChanged every time a VIP show, private show or hot show resets.
    private var chatLocked = false

    override fun create() {
        // Base setup runs first. Every subscription below is then registered through
        // addDisposable.
        super.create()

        // Each count update recomputes recording. For example, with a VIP show active, a count of
        // 2 turns recording on and a count of 1 turns it off; with no VIP show it is always off.
        // The count is also passed to the game helper as its mode.
        getPrivateMembersCountUseCase.subscribe(
            onNext = { membersCount: Int ->
                viewerCount = membersCount
                view?.setRecording(vipShowActive && membersCount > 1)
                privateGameAvailabilityHelper.setMode(membersCount)
            },
        ).also { addDisposable(it) }

        // Video call events and the feature status are subscribed to only in non-production
        // builds; otherwise no video call event is ever observed.
        if (isVideoCallAvailable) {
            getVideoCallEventUseCase.subscribe(
                onNext = { event: VideoCallEventVM ->
                    when (event) {
                        is VideoCallEventVM.Ringing -> {
                            // Shows the caller's nick and then records RINGING through the video
                            // call state use case.
                            view?.showMessage(event.userNick)
                            pushVideoCallState(VideoCallState.RINGING)
                        }
                        is VideoCallEventVM.CallFinish -> {
                            // When a call finishes, a loading indicator is shown and the state
                            // returns to IDLE.
                            view?.showLoadingIndicator()
                            pushVideoCallState(VideoCallState.IDLE)
                        }
                        is VideoCallEventVM.InCall -> pushVideoCallState(VideoCallState.IN_CALL)
                        is VideoCallEventVM.SignallerAuthFailed -> {
                            // An auth failure starts a token refresh. If the refresh fails it is
                            // only reported, not retried.
                            addDisposable(
                                refreshAuthTokenUseCase.execute(
                                    onError = {
                                        AppLogger.report(RuntimeException("Error in refreshAuthTokenUseCase"))
                                    },
                                ),
                            )
                        }
                        else -> AppLogger.log(
                            "Unhandled video call event in ${this::class.java.simpleName}: $event",
                        )
                    }
                },
            ).also { addDisposable(it) }

            getVideoCallFeatureStatusUseCase.subscribe(
                onNext = { enabled: Boolean -> videoCallEnabled = enabled },
            ).also { addDisposable(it) }
        }
    }

    override fun handleAction(event: LiveStreamingEvent) {
        // The base class handles the event first. Events not matched below fall through to Unit.
        super.handleAction(event)
        when (event) {
            LiveStreamingEvent.VipEvents.VipShowRequest -> {
                view?.openVipShowRequest()
            }
            is LiveStreamingEvent.PauseStream -> {
                // A pause only changes recording during a VIP show, and recording still needs more
                // than one viewer. For example, value true with viewerCount 1 gives false.
                if (vipShowActive) {
                    view?.setRecording(event.value && viewerCount > 1)
                }
            }
            is LiveStreamingEvent.VipEvents.VipShowRequestEvent -> {
                // The parameters are updated right before execute so this run uses the value from
                // the request.
                sendStartPreVipShowUseCase.updateParams(event.value)
                sendStartPreVipShowUseCase.execute(
                    onError = { AppLogger.report(RuntimeException("Failed to start pre-vip", it)) },
                ).also(::addDisposable)
            }
            is LiveStreamingEvent.VipEvents.VipShowCancel -> {
                sendCancelVipShowUseCase.execute()
                    .also(::addDisposable)
            }
            is LiveStreamingEvent.HotShowEvents.HotShowSettingsChanged -> {
                hotShowSettings = event.settings
            }
            is LiveStreamingEvent.HotShowEvents.HotShowToggleRequest -> {
                // Switches into hot show mode: retries the connection, stops pre-VIP, hides the
                // VIP price, turns off the credit broadcast and marks the hot show active, then
                // disables chat and shows viewers.
                liveStreamingConnector.send(RetryConnection)
                liveStreamingConnector.send(LiveStreamingEvent.PreVipStopped)
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(false))
                liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(false))
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowStateChanged(true))
                view?.disableChat()
                view?.showViewers()
            }
            is LiveStreamingEvent.HotShowEvents.HotShowPauseRequest -> view?.pauseStream()
            is LiveStreamingEvent.HotShowEvents.HotShowSettingsRequest -> {
                // With no known settings, the settings screen is shown. With settings, onRetry
                // re-applies the current status, which for HOT_SHOW resumes the hot show view.
                if (hotShowSettings == null) {
                    view?.showHotShowSettings()
                    view?.showStreamEnded()
                } else {
                    onRetry()
                }
            }
            is LiveStreamingEvent.BroadcastEvents.BroadcastRequest -> {
                view?.hideRecordButton()
                view?.showStreamEnded()
            }
            is LiveStreamingEvent.GameEvents.GameCleared -> {
                view?.showDefaultState()
                view?.showFeedback()
            }
            is LiveStreamingEvent.GameEvents.ResumeStream -> {
                view?.resumeStream()
                view?.showStreamEnded()
            }
            is LiveStreamingEvent.GameEvents.GameStartedWithMember -> {
                view?.showBadge(event.value)
                view?.showStreamEnded()
            }
            is LiveStreamingEvent.GameEvents.ReconnectingShown -> {
                view?.closeGameView()
                view?.showFeedback()
            }
            is LiveStreamingEvent.GameEvents.GameLocked -> {
                // A locked game blocks game availability until GameClosed or GameCancelled unlocks
                // it, or the private show ends.
                privateGameAvailabilityHelper.setLocked(true)
                view?.showFeedback()
            }
            is LiveStreamingEvent.GameEvents.GameInvitation -> {
                // Invitations and started games both pause game availability and forward a simple
                // invitation message carrying the member id, which may be null.
                privateGameAvailabilityHelper.setPaused(true)
                sendGameEvent(event.value, event.memberId)
            }
            is LiveStreamingEvent.GameEvents.GameStarted -> {
                privateGameAvailabilityHelper.setPaused(true)
                sendGameEvent(event.value, event.memberId)
            }
            is LiveStreamingEvent.GameEvents.GameClosed,
            is LiveStreamingEvent.GameEvents.GameCancelled,
            -> {
                // Closing or cancelling a game clears the lock set by GameLocked. It does not
                // clear the paused flag.
                privateGameAvailabilityHelper.setLocked(false)
                view?.showFeedback()
            }
            is LiveStreamingEvent.GameEvents.CountdownHidden -> view?.hideCountdown()
            is StopStreaming -> privateGameAvailabilityHelper.updateVisibility(true)
            is RetryConnection -> privateGameAvailabilityHelper.updateVisibility(false)
            else -> Unit
        }
    }

    override fun hideControls() {
        super.hideControls()
        // In non-production builds, hiding the controls also marks the call state as ENDED.
        if (isVideoCallAvailable) videoCallManager.setState(CallState.ENDED)
    }

    override fun onHidePanel() {
        // Sends ReconnectingShown before TimerEnded, which is the order listeners receive them.
        liveStreamingConnector.send(LiveStreamingEvent.GameEvents.ReconnectingShown)
        liveStreamingConnector.send(LiveStreamingEvent.GameEvents.TimerEnded)
    }

    override fun onLiveStatusChanged(status: LiveEventFuncDto.LiveStatus) {
        super.onLiveStatusChanged(status)
        // Only VIP_COUNTDOWN adds extra behaviour here, an alert and the countdown. Every other
        // status is handled by the base class alone.
        if (status == LiveEventFuncDto.LiveStatus.VIP_COUNTDOWN) {
            view?.showAlert()
            startVipCountdown()
        }
    }

    override fun onShowChat() {
        // Stops the hot show through its use case and resets local hot show UI and mode state. The
        // hot show timer is not touched here.
        addDisposable(
            sendStopHotShowUseCase.execute(),
        )
        resetHotShowState()
    }

    override fun onShowSettings() {
        // Stops any running countdown first, so an early call does not start the VIP show a second
        // time when the countdown completes. The countdown's own completion also calls this
        // method.
        vipCountdownSubscription?.dispose()
        sendStartVipShowUseCase.execute().also(::addDisposable)
    }

    override fun onToggleMute() {
        // Hangs up through the video call manager. Unlike hideControls, this is not limited to
        // non-production builds.
        videoCallManager.hangUp()
    }

    override fun onShowShare() {
        // Cancels pre-VIP and restores the non-VIP defaults, but leaves the live status unchanged.
        sendCancelPreVipShowUseCase.execute().also(::addDisposable)
        resetVipShowState()
    }

    override fun onHideShare() {
        // Cancels the VIP show, resets the live status to MEMBER or FREE, and restores the non-VIP
        // defaults.
        sendCancelVipShowUseCase.execute().also(::addDisposable)
        resetRetryState()
        resetVipShowState()
    }

    override fun onShowPanel() {
        videoCallManager.release()
    }

    override fun onHideChat() {
        vipCountdownSubscription?.dispose()
    }

    override fun onRetry() {
        // Chooses what to re-show based on the current live status. VIP_SHOW hides loading,
        // HOT_SHOW resumes the hot show view, PRE_VIP_SHOW hides the menu, and any other status
        // uses the base retry.
        when (liveStatus) {
            LiveEventFuncDto.LiveStatus.VIP_SHOW -> notifyVipShow()
            LiveEventFuncDto.LiveStatus.HOT_SHOW -> resumeHotShow()
            LiveEventFuncDto.LiveStatus.PRE_VIP_SHOW -> notifyPreVipShow()
            else -> super.onRetry()
        }
    }

    override fun onMuteChanged() {
        // A mute change re-applies the same per-status view as a retry.
        onRetry()
    }

    override fun destroy() {
        super.destroy()
        // Needed because the hot show timer is kept only in its field and never passed to
        // addDisposable.
        hotShowTimer?.dispose()
    }

    override fun handleLiveAction(
        action: SocketMessage,
        liveSignallerRequestBO: LiveSignallerRequestBO,
    ) {
        // Private, VIP, game and hot show socket messages are handled here. Anything not matched
        // goes to the base handler. Accept is the only matched case that also calls the base
        // handler.
        when (action) {
            is SocketMessage.Accept -> {
                super.handleLiveAction(action, liveSignallerRequestBO)
                // After the base accept, the VIP price and credit broadcast are restored according
                // to the remote config flags.
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(featureConfigHelper.isSupportChatEnabled()))
                liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(featureConfigHelper.isTransactionListEnabled()))
            }
            is SocketMessage.StartPrivate,
            is SocketMessage.StartVip,
            -> {
                // StartPrivate and StartVip share this setup: the VIP show becomes active, price,
                // mode and credit broadcast are turned off, and chat and controls are disabled.
                // They then differ: private marks the game session active, while VIP shows the
                // player and mutes games.
                vipShowActive = true
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(false))
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.ModeChanged(false))
                liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(emitCredits = false))
                liveStreamingConnector.send(RetryConnection)
                view?.disableControls()
                view?.disableChat()
                view?.refreshChat()
                view?.onStreamStopped()
                when (action) {
                    is SocketMessage.StartPrivate -> {
                        privateGameAvailabilityHelper.setSessionActive(true)
                    }
                    is SocketMessage.StartVip -> {
                        view?.showPlayer()
                        privateGameAvailabilityHelper.setMuted(true)
                    }
                    else -> Unit
                }
            }
            is SocketMessage.EndPrivate,
            is SocketMessage.AdminPrivateUnchanged,
            -> {
                // Both end messages clear the VIP flag and restore price, mode and broadcast from
                // config and chatLocked. They also reset the live status and unpause and unlock
                // games. EndPrivate then ends the game session, while AdminPrivateUnchanged
                // reconnects the stream and unmutes games.
                vipShowActive = false
                liveStreamingConnector.send(LiveStreamingEvent.PrivateShowEnded)
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(featureConfigHelper.isSupportChatEnabled()))
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.ModeChanged(chatLocked))
                liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(featureConfigHelper.isTransactionListEnabled()))
                liveStreamingConnector.send(RetryConnection)
                view?.onBackPressed()
                resetRetryState()
                view?.showDefaultState()
                view?.closeGameView()
                privateGameAvailabilityHelper.setPaused(false)
                privateGameAvailabilityHelper.setLocked(false)
                when (action) {
                    is SocketMessage.EndPrivate -> {
                        privateGameAvailabilityHelper.setSessionActive(false)
                    }
                    is SocketMessage.AdminPrivateUnchanged -> {
                        view?.showConnecting()
                        view?.onStreamReady()
                        privateGameAvailabilityHelper.setMuted(false)
                    }
                    else -> Unit
                }
                view?.showFeedback()
            }
            is SocketMessage.AddMember -> liveStreamingConnector.send(LiveStreamingEvent.ChatMessage(action.userNick))
            is SocketMessage.DelMember -> liveStreamingConnector.send(LiveStreamingEvent.MemberRemoved(action.userNick))
            is SocketMessage.VipShowCreditAdded -> liveStreamingConnector.send(
                LiveStreamingEvent.VipEvents.VipCreditAdded(action.userNick, action.credits),
            )
            is SocketMessage.VipShowMostPayerMember -> liveStreamingConnector.send(
                LiveStreamingEvent.VipEvents.VipMostPayer(action.userNick),
            )
            is SocketMessage.PreVipLength -> liveStreamingConnector.send(
                LiveStreamingEvent.VipEvents.VipPreLength(action.length),
            )
            is SocketMessage.VipLength -> liveStreamingConnector.send(
                LiveStreamingEvent.VipEvents.VipLength(action.length),
            )
            is SocketMessage.PreVipCollectedCredits -> liveStreamingConnector.send(
                LiveStreamingEvent.VipEvents.PreVipCollectedCredits(action.collectedCredits),
            )
            is SocketMessage.PreVipGoalCredits -> liveStreamingConnector.send(
                LiveStreamingEvent.VipEvents.PreVipGoalCredits(action.goalCredits),
            )
            is SocketMessage.VipShowBlocked -> {
                // A blocked VIP show retries the connection and hides the VIP price. The live
                // status is left unchanged.
                liveStreamingConnector.send(RetryConnection)
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(false))
            }
            is SocketMessage.StartGame -> {
                // A game start turns off pre-VIP, VIP, credit broadcast and hot show mode before
                // the view switches to the game.
                liveStreamingConnector.send(RetryConnection)
                liveStreamingConnector.send(LiveStreamingEvent.PreVipStopped)
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipShowStopped)
                liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(emitCredits = false))
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.ModeChanged(false))
                view?.disableControls()
                view?.onGameStarted()
            }
            is SocketMessage.NotEnoughCredits -> {
                // Running out of credits resets the VIP UI but keeps the live status.
                // HotShowDetailsCredits below also resets the live status to MEMBER or FREE.
                view?.showQuality()
                resetVipShowState()
            }
            is SocketMessage.HotShowDetailsCredits -> {
                view?.showBandwidthResult()
                resetRetryState()
                resetVipShowState()
            }
            is SocketMessage.VipShowAvailable -> {
                liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipShowAvailable)
            }
            is SocketMessage.VipError -> handleVipError(action.errorType)
            is SocketMessage.PrivateGamesInvitationAccepted -> {
                // A null descriptor means the payload could not be mapped. The message is then
                // only reported, and no game is opened. memberId is null when the payload itself
                // is null.
                val gameDescriptor = privateGameMapper.toGameDescriptor(action.data)
                if (gameDescriptor != null) {
                    val memberId = action.data?.memberNick
                    liveStreamingConnector.send(LiveStreamingEvent.GameEvents.GameOpened(gameDescriptor, memberId))
                    view?.showRetryDialog(gameDescriptor, memberId)
                    view?.showStreamEnded()
                } else {
                    AppLogger.report(IllegalStateException("map private game failed"))
                }
            }
            is SocketMessage.PrivateGamesInvitationDeclined -> {
                // The pause is cleared before mapping, so availability is restored even if the
                // payload fails to map.
                privateGameAvailabilityHelper.setPaused(false)
                val gameDescriptor = privateGameMapper.toGameDescriptor(action.data)
                if (gameDescriptor != null) {
                    liveStreamingConnector.send(LiveStreamingEvent.GameEvents.GameClosed(gameDescriptor, action.data?.memberNick))
                } else {
                    AppLogger.report(IllegalStateException("map private game failed"))
                }
            }
            is SocketMessage.PrivateGamesEnded -> {
                // GameEnded is only sent when availability was paused by a game. In either case
                // availability is unpaused afterwards.
                if (privateGameAvailabilityHelper.isPaused) {
                    val gameDescriptor = privateGameMapper.toGameDescriptor(action.data)
                    if (gameDescriptor != null) {
                        liveStreamingConnector.send(LiveStreamingEvent.GameEvents.GameEnded(gameDescriptor, action.data?.memberNick))
                    } else {
                        AppLogger.report(IllegalStateException("map private game failed"))
                    }
                }
                privateGameAvailabilityHelper.setPaused(false)
            }
            is SocketMessage.PrivateGamesInvitationRequest -> {
                val gameDescriptor = privateGameMapper.toGameDescriptor(action.data)
                if (gameDescriptor != null) {
                    liveStreamingConnector.send(
                        LiveStreamingEvent.GameEvents.GameStarted(
                            gameDescriptor,
                            action.data?.memberNick,
                        ),
                    )
                } else {
                    AppLogger.report(IllegalStateException("map private game failed"))
                }
            }
            is SocketMessage.PrivateGamesMessage -> {
                val message = privateGameMapper.toGameInvitation(action.data)
                if (message != null) {
                    liveStreamingConnector.send(LiveStreamingEvent.GameEvents.GameMessage(message))
                } else {
                    AppLogger.report(IllegalStateException("map private game message failed"))
                }
            }
            is SocketMessage.PrivateGamesAvailable -> {
                privateGameAvailabilityHelper.setEnabled(action.available)
            }
            is SocketMessage.HotShowAvailable -> {
                // Example: with the flag on and available false, chatLocked becomes false and
                // ModeChanged(false) is sent.
                chatLocked = featureConfigHelper.isHotShowEnabled() && action.available
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.ModeChanged(chatLocked))
            }
            is SocketMessage.StartHotShowResult -> {
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowResult(action.success, action.reason))
            }
            is SocketMessage.HotShowDetailsStarted -> {
                // On start, a hot show toggle request is sent. The null-or-disposed check is true
                // both before the first timer and after one ends, so a timer that is still running
                // is kept rather than restarted.
                if (action.started) {
                    liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowToggleRequest)
                    if (hotShowTimer?.isDisposed != false) {
                        startHotShowTimer()
                    }
                } else {
                    // On end, the timer is cancelled and the goal flag and settings are cleared,
                    // so the next show starts with no known settings.
                    hotShowTimer?.dispose()
                    liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowEnded)
                    hotShowGoalReached = false
                    hotShowSettings = null
                }
            }
            is SocketMessage.HotShowCreditAdded -> {
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.CreditsChanged(action.credits))
                // The previous flag is captured so the goal actions below run once per show.
                val goalReached = hotShowGoalReached
                val goal = hotShowSettings?.goal ?: 0
                // Example: goal 100 with credits 120 gives true, and with credits 90 gives false.
                // A goal of 0, or no settings, never counts as reached.
                hotShowGoalReached = goal != 0 && action.credits >= goal
                // Only on the false-to-true change: the timer is cancelled, the show length (0
                // without settings) is sent with GoalReached, and the heart is shown.
                if (!goalReached && hotShowGoalReached) {
                    hotShowTimer?.dispose()
                    liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowGoalReached(hotShowSettings?.length ?: 0))
                    view?.showHeart()
                }
            }
            is SocketMessage.HotShowDetailsCreditGoal -> {
                // The new goal is stored only if settings are known, but GoalChanged is sent
                // either way.
                hotShowSettings?.goal = action.creditGoal
                liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.GoalChanged(action.creditGoal))
            }
            is SocketMessage.HotShowDetailsShowContent -> liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowContent(action.content))
            is SocketMessage.HotShowMostPayerMember -> liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowCredit(action.userNick, action.credits))
            else -> super.handleLiveAction(action, liveSignallerRequestBO)
        }
    }

    // Returns the stream to its non-VIP defaults: the VIP panel is hidden, price, mode and
    // broadcast are restored from config and chatLocked, and the show member list is cleared. The
    // live status and vipShowActive are left unchanged.
    private fun resetVipShowState() {
        view?.hideVipShowPanel()
        liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipShowReset)
        liveStreamingConnector.send(LiveStreamingEvent.StreamStoppedEvent)
        liveStreamingConnector.send(RetryConnection)
        liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipShowHidden)
        liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(featureConfigHelper.isSupportChatEnabled()))
        liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.ModeChanged(chatLocked))
        liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(featureConfigHelper.isTransactionListEnabled()))
        addDisposable(
            clearShowMemberListUseCase.execute(),
        )
    }

    private fun handleVipError(errorType: LiveEventFuncDto.VipError.VipErrorType) {
        // SPAM_DESCRIPTION gets its own event. Every other error type only hides the panel.
        if (errorType == LiveEventFuncDto.VipError.VipErrorType.SPAM_DESCRIPTION) {
            liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipSpamError)
        } else {
            view?.hidePanel()
        }
    }

    private fun startHotShowTimer() {
        // Any earlier timer is disposed, so at most one is pending. After ten minutes it emits
        // once on the UI scheduler and shows the profile.
        hotShowTimer?.dispose()
        hotShowTimer = Observable.timer(HOT_SHOW_TIMER_MINUTES, TimeUnit.MINUTES).observeOn(uiThreadScheduler).subscribe {
            this.view?.showProfile()
        }
    }

    private fun resetHotShowState() {
        // Mirrors resetVipShowState for hot shows: it marks the hot show inactive, restores price,
        // mode and broadcast, and clears the show member list.
        view?.showMenu()
        liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.HotShowStateChanged(false))
        liveStreamingConnector.send(LiveStreamingEvent.StreamStoppedEvent)
        liveStreamingConnector.send(RetryConnection)
        liveStreamingConnector.send(LiveStreamingEvent.VipEvents.VipPriceChanged(featureConfigHelper.isSupportChatEnabled()))
        liveStreamingConnector.send(LiveStreamingEvent.HotShowEvents.ModeChanged(chatLocked))
        liveStreamingConnector.send(LiveStreamingEvent.BroadcastEvents.BroadcastStarted(featureConfigHelper.isTransactionListEnabled()))
        addDisposable(clearShowMemberListUseCase.execute())
    }

    // Public so callers outside this class can reset the live status. It sets MEMBER when the
    // member status flag is on, otherwise FREE.
    fun resetRetryState() {
        updateLiveStatus(
            if (featureConfigHelper.isMemberStatusEnabled()) {
                LiveEventFuncDto.LiveStatus.MEMBER
            } else {
                LiveEventFuncDto.LiveStatus.FREE
            },
        )
    }

    private fun notifyPreVipShow() = view?.hideMenu()

    private fun notifyVipShow() = view?.hideLoading()

    private fun startVipCountdown() {
        // The remaining seconds are shown through setViewerCount, starting at 15.
        view?.showPanel()

        val totalDurationSeconds = 15L
        view?.setViewerCount(totalDurationSeconds.toInt())

        // Ticks come on backgroundScheduler and are handled on the UI scheduler. Tick 0 shows 14
        // and tick 14 shows 0. take(15) then completes, which shows the error and starts the VIP
        // show through onShowSettings.
        vipCountdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .take(totalDurationSeconds)
            .subscribeOn(backgroundScheduler)
            .observeOn(uiThreadScheduler)
            .subscribeBy(
                onComplete = {
                    view?.showError()
                    onShowSettings()
                },
                onNext = {
                    val remainingSeconds = totalDurationSeconds - (it + 1)
                    view?.setViewerCount(remainingSeconds.toInt())
                },
            ).also(::addDisposable)
    }

    private fun resumeHotShow() {
        // After the goal is reached, a retry shows the summary; otherwise it shows reconnecting.
        if (hotShowGoalReached) {
            view?.showSummary()
        } else {
            view?.showReconnecting()
        }
    }

    // The state is set as the parameter and then executed. Success and failure are only logged;
    // nothing is retried.
    private fun pushVideoCallState(state: VideoCallState) {
        this.videoCallStateChangeUseCase.apply {
            updateParams(state)
            execute(
                onComplete = { AppLogger.log("videoCallStateChangeUseCase - onComplete") },
                onError = {
                    AppLogger.logError(
                        "LiveStreamingPresenter",
                        RuntimeException("videoCallStateChangeUseCase - onError"),
                    )
                },
            )
        }
    }

    // Sets the new status as the parameter and executes. Only the log records the result.
    private fun updateLiveStatus(liveStatus: LiveEventFuncDto.LiveStatus) {
        val liveStatusChangeUseCase = liveStatusChangeUseCase
        liveStatusChangeUseCase.updateParams(liveStatus)
        liveStatusChangeUseCase.execute(
            onComplete = { AppLogger.log("liveStatusChangeUseCase - onComplete") },
            onError = {
                AppLogger.logError(
                    "VideoCallLiveStreamingPresenter",
                    RuntimeException("liveStatusChangeUseCase - onError"),
                )
            },
        )
    }

    // Wraps the descriptor and the optional member id as a simple invitation game message.
    private fun sendGameEvent(descriptor: GameDescriptor, memberId: String?) {
        liveStreamingConnector.send(
            LiveStreamingEvent.GameEvents.GameMessage(
                message = GameInvitation.SimpleInvitation(descriptor, memberId),
            ),
        )
    }

    override fun startSignalling() {
        // After the base class starts signalling, the video call manager is marked available, but
        // only in non-production builds.
        super.startSignalling()
        if (isVideoCallAvailable) {
            videoCallManager.isAvailable = true
        }
    }

    private companion object {
        /**
         * Minutes until the hot show timer fires, unless the goal is reached or the show ends
         * first.
         */
        private const val HOT_SHOW_TIMER_MINUTES = 10L
    }
}
