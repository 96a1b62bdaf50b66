/*
 * Runs a live broadcast screen from setup to teardown. It fetches stream resources, opens a
 * signalling channel and reacts to each socket message. After the first accepted connection it
 * runs a bandwidth check and then shows the stream; on relay loss it retries until 30 seconds have
 * passed, then gives up. Many callbacks read and write the same mutable state:
 * streamResourceResponse, bandwidthCheckSettings, lostTimestamp, retryPending, disconnected and
 * streamClosing. Set logger, liveStreamingMapper, endStreamEventUseCase, notificationCenter and
 * streamEndingManager before create(), because create() and its fetch and signalling steps use
 * them.
 */
package com.brinorel.feature.live.streaming

import android.util.Log
import com.brinorel.audio.AppLogger
import com.brinorel.audio.AppVersionInfo
import com.brinorel.core.domain.usecase.executeUseCase
import com.brinorel.core.domain.usecase.runUseCase
import com.brinorel.core.domain.usecase.subscribeUseCase
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.logger.LiveStreamingLogger
import com.brinorel.data.logger.model.LiveStreamingLogEvent.EVENT
import com.brinorel.data.logger.model.LiveStreamingLogEvent.LiveError
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.domain.live.usecase.CreateStreamResourceUseCase
import com.brinorel.domain.live.usecase.LiveCompletableUseCase
import com.brinorel.domain.live.usecase.LiveSignallerSendStreamInfoDataUseCase
import com.brinorel.domain.live.usecase.LiveSignallerUseCase
import com.brinorel.domain.live.usecase.LiveStatusChangeUseCase
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.domain.live.usecase.LiveStatusUseCase
import com.brinorel.domain.live.usecase.LiveStringObservableUseCase
import com.brinorel.domain.live.usecase.SendMessageUseCase
import com.brinorel.domain.live.usecase.UpdatePredefinedMessagesUseCase
import com.brinorel.live.socket.LiveSocketEventMapper
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage.Accept
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage.AdminFeedback
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage.FmsConnectionClosed
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage.Reject
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage.ShopOrdersPlaced
import com.brinorel.live.socket.LiveSocketEventMapper.SocketMessage.SocketConnectionClosed
import com.brinorel.domain.live.usecase.model.LiveSignallerRequestBO
import com.brinorel.feature.live.adminfeedback.AdminFeedbackData
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.ChatMessage
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.CloseStream
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.HideFeedback
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.HideLoading
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.NavigateToStreamInfo
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OpenModelCenter
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OrientationEvents
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.Pause
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.RestartStream
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.ShopOrders
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.StatusRequest
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.ToggleCamera
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents
import com.brinorel.feature.live.streaming.engine.BandwidthCheckListener
import com.brinorel.feature.live.streaming.engine.BandwidthCheckListener.BandwidthCheckError
import com.brinorel.feature.live.streaming.engine.LiveStreamingMapper
import com.brinorel.feature.live.streaming.engine.NanoSettingsProvider
import com.brinorel.feature.live.streaming.model.LiveQualityViewModel
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.LiveQualityMapper
import com.brinorel.feature.live.streaming.ui.error.DisconnectError
import com.brinorel.feature.live.streaming.ui.error.LiveErrorMapper
import com.brinorel.feature.live.streaming.ui.error.RemarkError
import com.brinorel.feature.live.streaming.ui.error.StreamEndError
import com.brinorel.feature.live.watcherlist.model.WatcherMember
import com.brinorel.feature.live.watcherlist.model.WatcherMemberMapper
import com.brinorel.feature.main.MainNavigator
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.UserPreferences
import com.brinorel.notification.NotificationCenter
import com.brinorel.notification.StreamEndingManager
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import net.lanvarel.nanoStream.settings.BandwidthCheckSettings
import net.lanvarel.nanoStream.streamer.util.BandwidthCheck
import net.lanvarel.nanoStream.streamer.util.Rotation
import net.lanvarel.nanoStream.util.NsxEvent
import net.lanvarel.nanoStream.util.NsxResults
import org.openapitools.client.models.StreamResourceResponseDTO

/**
 * Open presenter that subclasses extend through the open hooks resetStreamState, startSignalling,
 * handleLiveAction, handleAction and onLiveStatusChanged. It reacts to view callbacks, socket
 * messages, encoder events and connector events, and sends its results to the attached view, which
 * may be null at any time.
 */
@Suppress("FunctionName")
open class LiveStreamingPresenter<V : LiveStreamingScreen>(
    private val getStreamUrlUseCase: CreateStreamResourceUseCase,
    private val liveSignallerUseCase: LiveSignallerUseCase,
    private val liveSignallerSendStreamInfoDataUseCase: LiveSignallerSendStreamInfoDataUseCase,
    private val clearWatcherListUseCase: LiveCompletableUseCase,
    private val nanoSettingsProvider: NanoSettingsProvider,
    private val liveActionMapper: LiveSocketEventMapper,
    private val liveErrorMapper: LiveErrorMapper,
    private val featureConfigHelper: RemoteConfigManager,
    private val mainNavigator: MainNavigator,
    private val liveQualityMapper: LiveQualityMapper,
    private val liveStreamingConnector: LiveStreamingConnector,
    protected val liveStatusChangeUseCase: LiveStatusChangeUseCase,
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val updatePredefinedMessagesUseCase: UpdatePredefinedMessagesUseCase,
    private val getWatcherListUseCase: LiveStatusUseCase,
    private val memberMapper: WatcherMemberMapper,
    private val sendMessageUseCase: SendMessageUseCase,
    private val uiThreadScheduler: Scheduler,
    private val sharedPreferencesHelper: UserPreferences
) : CorePresenter<V>(), LiveStreamingView {

    /**
     * UseCases
     */
    lateinit var endStreamEventUseCase: LiveStringObservableUseCase
    /**
     * Last status received from liveStatusToggleUpdateUseCase, written only through
     * updateLiveStatus. observeLiveStatus calls onLiveStatusChanged before it writes the new
     * value, so inside that hook this field still holds the previous status.
     */
    protected var liveStatus: LiveEventFuncDto.LiveStatus? = null
        private set

    /**
     * Holds the latest one-second relay retry timer. startRetryProcess reassigns it on every call,
     * and showToast, disconnectAndShowError, destroy and release dispose it.
     */
    private var retryDisposable: Disposable? = null
    /**
     * Null until fetchStreamResources succeeds. startSignalling, startBandwidthOrResource and
     * onResume need it and only log an error when it is still null.
     */
    private var streamResourceResponse: StreamResourceResponseDTO? = null
    /**
     * Null means no bandwidth check has been set up in this session. On Accept, null starts the
     * check, while a non-null value treats the Accept as a reconnection. resetStreamState sets it
     * back to null.
     */
    private var bandwidthCheckSettings: BandwidthCheckSettings? = null

    /**
     * Time at which the current relay outage was first seen, or 0 when no outage is in progress.
     * The 30-second give-up limit in startRetryProcess is measured from it.
     */
    @Volatile
    private var lostTimestamp = 0L

    lateinit var logger: LiveStreamingLogger
    /**
     * Set by disconnectAndShowError and cleared only in resetStreamState. While true, retry timers
     * stop instead of retrying, and playback errors skip the loading indicator.
     */
    private var disconnected = false
    /**
     * Set in onConnected. onResume disconnects once 30 seconds have passed since this time; while
     * it is still 0, every resume disconnects.
     */
    private var backgroundedAt = 0L

    /**
     * Milliseconds since the last RTMP statistics log, recomputed on each stream event.
     */
    private var rtmpStatDelta = 0L

    /**
     * Every call to setLoadingState sets this to true; onStart and resetRetryState clear it. It
     * decides whether handleResume closes the stream and whether onDisconnected may clear the
     * loading state.
     */
    private var retryPending = false
    /**
     * Set only by showCloseStream; no shown code sets it back. Once true, socket closes no longer
     * start retries and playback errors no longer show loading.
     */
    private var streamClosing = false

    lateinit var liveStreamingMapper: LiveStreamingMapper

    private var loadingShown = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the onResume subscription. The subscription clears this container but does not dispose
     * it, so later resumes can still add to it.
     */
    private var stopStreamDisposables = CompositeDisposable()
    /**
     * onStop emits into this subject and onResume waits for it. Being a BehaviorSubject, it
     * replays its latest value, so if onStop has already run, a new onResume subscription fires at
     * once.
     */
    private var stopStreamCompletedSubject: BehaviorSubject<Unit> = BehaviorSubject.create<Unit>()
    /**
     * Non-guest watchers from the latest watcher list. sendMessage uses the id of the first one,
     * or null when the list is empty.
     */
    private var watcherMembers: List<WatcherMember> = emptyList()
    /**
     * True from an RTMP playback error until onDisconnected. onRelayRecoveredState only clears the
     * outage when both this flag and relayRetrying are false.
     */
    private val rtmpDisconnected = AtomicBoolean(false)
    /**
     * True from the start of a relay retry until the next Accept.
     */
    private val relayRetrying = AtomicBoolean(false)
    /**
     * Starts at construction time, so the first RTMP statistics log comes at least the configured
     * delay after the presenter is created.
     */
    private var lastRtmpStatTime = System.currentTimeMillis()
    /**
     * A single listener reused for every bandwidth check; runBandwidthCheck subscribes to its
     * results each time it runs.
     */
    private val bandwidthCheckListener = BandwidthCheckListener()
    lateinit var notificationCenter: NotificationCenter
    lateinit var streamEndingManager: StreamEndingManager
    /**
     * Starts true and is flipped by toggleCamera; the mute state is derived from it.
     */
    private var cameraFrontToggle = true

    /**
     * Restart path. It clears the outage and disconnect flags and drops the bandwidth settings, so
     * the next Accept runs a new check. Then it fetches resources again, which starts signalling
     * anew. It leaves streamClosing and relayRetrying as they are.
     */
    open fun resetStreamState() {
        lostTimestamp = 0L
        disconnected = false
        setLoadingState(LiveLoadingView.State.PREPARING)
        nanoSettingsProvider.reset()
        bandwidthCheckSettings = null
        fetchStreamResources()
    }

    override fun create() {
        // The initial mute state matches toggleCamera's formula while cameraFrontToggle is still
        // true.
        view?.setMuted(featureConfigHelper.isLiveStreamingQualityViewEnabled())
        // The session id is reset before fetching, so the signalling request and the
        // bandwidth-check hash carry the new id.
        logger.resetSessionId()
        setLoadingState(LiveLoadingView.State.PREPARING)
        nanoSettingsProvider.reset()

        addDisposable(clearWatcherListUseCase.execute())
        fetchStreamResources()
        observeStreamEvents()
        observeLiveStatus()

        // Updates the predefined messages with an empty parameter and registers the resulting
        // disposable.
        updatePredefinedMessagesUseCase.updateParams("")
        addDisposable(updatePredefinedMessagesUseCase.runUseCase())

        addDisposable(
            endStreamEventUseCase.subscribeUseCase(
                onNext = {
                    showCloseStream()
                }
            )
        )

        // Only non-guest users are kept, mapped to WatcherMember, replacing the previous list on
        // each emission.
        addDisposable(
            getWatcherListUseCase.subscribeUseCase(
                onNext = { watcherList ->
                    watcherMembers = watcherList
                        .users()
                        .filter { it.userDto.isGuest.not() }
                        .map { memberMapper.map(it) }
                },
            )
        )
    }

    /**
     * Aborts the bandwidth check, cancels the pending retry timer and stops the signaller before
     * super.destroy(); the signaller is stopped before it is disposed.
     */
    override fun destroy() {
        BandwidthCheck.abort()
        retryDisposable?.dispose()
        getStreamUrlUseCase.dispose()
        liveSignallerUseCase.stop()
        liveSignallerUseCase.dispose()
        liveStatusChangeUseCase.dispose()
        super.destroy()
    }

    /**
     * Builds request params from liveStreamingMapper. On success it stores the response and starts
     * signalling. On failure it logs the failure and shows the mapped error, and signalling is
     * never started.
     */
    private fun fetchStreamResources() {
        logger.logCreateStreamingSession()
        getStreamUrlUseCase.updateParams(liveStreamingMapper.toParams())
        getStreamUrlUseCase.runUseCase(
            onSuccess = {
                logger.logCreateStreamingSessionSuccess(it)
                streamResourceResponse = it
                if (AppVersionInfo.isLoggingEnabled()) {
                    sharedPreferencesHelper.soloLiveInnerFmsIp2?.let { innerFms ->
                        AppLogger.Logger.debug("Debug inner FMS IP overrided to $innerFms")
                        streamResourceResponse = streamResourceResponse?.copy(
                            innerFmsIp = innerFms,
                            rtmpUrl = "rtmp://$innerFms/${it.applicationId}"
                        )
                    }
                }
                startSignalling()
            },
            onError = {
                logger.logCreateStreamingSessionFailed(
                    LiveError(
                        "fetchStreamResources error",
                        1
                    )
                )
                view?.showErrorState(liveErrorMapper.map(it))
            }
        )
    }

    /**
     * Closing only marks the stream as closing, switches to fullscreen and logs; it does not stop
     * the signaller.
     */
    override fun onCloseClicked() {
        showCloseStream()
    }

    /**
     * Behaves exactly like onCloseClicked.
     */
    override fun hideControls() {
        showCloseStream()
    }

    /**
     * The chat panel opens only while the live loading overlay set by showLiveLoading is hidden.
     */
    override fun onOpenChatClicked() {
        if (loadingShown.not()) {
            liveStreamingConnector.send(ShowChatPanel)
        }
    }

    /**
     * The recipient is the first non-guest watcher, or null when the list is empty. The params
     * must be updated before execute().
     */
    override fun sendMessage(message: String) {
        sendMessageUseCase.updateParams(
            LiveEventFuncDto.SendMessageDto(message, watcherMembers.firstOrNull()?.id)
        )
        sendMessageUseCase.execute()
    }

    /**
     * Depending on retryPending, this either closes the stream or shows the start button.
     */
    override fun onRetry() {
        handleResume()
    }

    /**
     * Sends RetryConnection and then Pause, in that order.
     */
    override fun onPause() {
        liveStreamingConnector.send(RetryConnection)
        liveStreamingConnector.send(Pause)
    }

    /**
     * Releases any onResume subscription that is waiting to show the stream again.
     */
    override fun onStop() {
        stopStreamCompletedSubject.onNext(Unit)
    }

    /**
     * If no retry is pending, loading is hidden. Otherwise the flag is only consumed, so a loading
     * state set just before survives one onStart.
     */
    override fun onStart() {
        if (retryPending.not()) {
            resetRetryState()
        } else {
            retryPending = false
        }
    }

    /**
     * The stream ending manager is refreshed after the base resume.
     */
    override fun resume() {
        super.resume()
        streamEndingManager.refresh()
    }

    /**
     * Disposing, not clearing, means these containers reject anything added after release.
     */
    override fun release() {
        super.release()
        retryDisposable?.dispose()
        stopStreamDisposables.dispose()
        compositeDisposable.dispose()
    }

    /**
     * Maps the four encoder rotations to screen orientations: 90 is portrait, 180 landscape, 270
     * reverse portrait and 0 reverse landscape.
     */
    override fun setRotation(rotation: Rotation) {
        liveStreamingConnector.send(
            OrientationEvents(
                when (rotation) {
                    Rotation.ROTATION_90 -> OrientationEvents.Orientation.ROTATION_PORTRAIT
                    Rotation.ROTATION_180 -> OrientationEvents.Orientation.ROTATION_LANDSCAPE
                    Rotation.ROTATION_270 -> OrientationEvents.Orientation.ROTATION_PORTRAIT_REVERSE
                    Rotation.ROTATION_0 -> OrientationEvents.Orientation.ROTATION_LANDSCAPE_REVERSE
                }
            )
        )
    }

    /**
     * Shares handleResume with onRetry.
     */
    override fun onMuteChanged() {
        handleResume()
    }

    override fun onFontSizeChanged(fontSize: Int) {
        liveStreamingConnector.send(ChangeFontSize(fontSize))
    }

    /**
     * Cancels the pending retry timer before showing the remark; lostTimestamp is left unchanged.
     */
    override fun showToast(remark: String) {
        retryDisposable?.dispose()
        view?.showErrorState(RemarkError(remark))
    }

    /**
     * With backgroundedAt at 100000, a resume at 131000 passes 130000 and disconnects, while a
     * resume at 125000 waits for onStop and then shows the stream again.
     */
    override fun onResume() {
        val now = System.currentTimeMillis()
        if (now >= backgroundedAt + STREAM_END_TIMER_MILLIS) {
            disconnectAndShowError()
        } else {
            stopStreamCompletedSubject
                .take(1)
                .subscribe {
                    // take(1) ends this subscription after its first run, so later onStop
                    // emissions do not show the resource again. stopStreamDisposables stays usable
                    // after clear(), unlike after dispose() in release().
                    stopStreamDisposables.clear()
                    // If no resource has been fetched yet, an error is logged instead of showing
                    // the stream.
                    streamResourceResponse?.let { streamView ->
                        view?.showStreamResource(streamView)
                    } ?: AppLogger.Logger.error(
                        TAG,
                        RuntimeException("streamResourceResponse was null in onStreamWentBackToForeground")
                    )
                }
                .addTo(stopStreamDisposables)
        }
    }

    override fun onStreamStarted() {
        view?.onStreamStarted()
    }

    /**
     * This timestamp is what onResume later compares against.
     */
    override fun onConnected() {
        backgroundedAt = System.currentTimeMillis()
    }

    /**
     * Clears the RTMP-loss flag first so that onRelayRecoveredState can succeed. It is skipped
     * while a loading state is pending.
     */
    override fun onDisconnected() {
        rtmpDisconnected.set(false)
        streamEndingManager.refresh()
        if (retryPending.not()) {
            onRelayRecoveredState()
        }
    }

    /**
     * Clears the outage only when neither the relay nor RTMP is down. Resetting lostTimestamp
     * means the next loss starts a new 30-second window.
     */
    private fun onRelayRecoveredState() {
        if (relayRetrying.get().not() && rtmpDisconnected.get().not()) {
            resetRetryState()
            lostTimestamp = 0L
        }
    }

    /**
     * The RTMP loss is recorded even during closing or after a disconnect. In those cases only the
     * ending manager is refreshed and no loading indicator appears.
     */
    override fun onPlaybackError() {
        logger.logSimpleEvent(EVENT.RTMP_DISCONNECTED)
        rtmpDisconnected.set(true)
        if (disconnected || streamClosing) {
            streamEndingManager.refresh()
            return
        }
        view?.showLoadingIndicator()
    }

    /**
     * Builds one request from the fetched resource, the current stream info, the private-VOD flag
     * and the logging session id. Each socket payload is mapped and handled with these same
     * params, so retries reuse them. Errors start a retry. The subscription lives in
     * compositeDisposable, so stopSignalling cancels it.
     */
    protected open fun startSignalling() {
        if (streamResourceResponse != null) {
            AppLogger.Logger.debug(streamResourceResponse.toString())
            val streamInfoData = nanoSettingsProvider.streamInfoData()
            val enabledPrivateVod = featureConfigHelper.isPrivateGamesEnabled()
            val streamLoggingSessionId = logger.sessionId
            LiveSignallerRequestBO(
                streamResourceResponse!!,
                streamInfoData,
                false,
                enabledPrivateVod,
                streamLoggingSessionId
            ).let { params ->
                liveSignallerUseCase.updateParams(params)
                liveSignallerUseCase.subscribeUseCase(
                    onNext = {
                        val action = liveActionMapper.toSocketMessage(it)
                        handleLiveAction(action, params)
                    },
                    onError = { startRetryProcess(params, it) },
                    onComplete = { Log.e("LSPRetry", "Complete") },
                    onUnhandledError = { AppLogger.Logger.report(it) }
                ).addTo(compositeDisposable)
            }
        } else {
            // Nothing is subscribed here, so no socket message can arrive until signalling starts
            // again.
            AppLogger.Logger.error(
                TAG,
                RuntimeException("startSignalling - streamResourceResponse was null")
            )
        }
    }

    /**
     * Routes each mapped socket message. Message types without a branch are ignored.
     */
    protected open fun handleLiveAction(
        action: SocketMessage,
        params: LiveSignallerRequestBO
    ) {
        when (action) {
            // Accept ends any relay retry. The first Accept in a session starts the bandwidth
            // check or shows the stream; later ones only try to clear the outage state.
            Accept -> {
                logger.logRelayConnectedEvent()
                relayRetrying.set(false)
                if (bandwidthCheckSettings == null) {
                    startBandwidthOrResource()
                } else {
                    onRelayRecoveredState()
                }
            }

            is Reject, is FmsConnectionClosed -> {
                // The description comes from whichever of the two types arrived and may be null;
                // it is passed on to DisconnectError.
                val message = (action as? Reject)?.description
                    ?: (action as? FmsConnectionClosed)?.description
                AppLogger.Logger.debug(message)
                disconnectAndShowError(message)
            }

            is SocketConnectionClosed -> {
                // A closed socket retries unless the stream is closing. In both cases existing
                // notifications are cancelled and the ended notification is shown.
                if (streamClosing.not()) {
                    startRetryProcess(params, null)
                }
                streamEndingManager.refresh()
                notificationCenter.cancelAll()
                notificationCenter.showEndedNotification()
            }

            is AdminFeedback -> {
                // Copies the feedback fields into AdminFeedbackData for the view.
                AdminFeedbackData(
                    action.type,
                    action.message,
                    action.contentUrl,
                    action.senderName
                ).let { view?.showAdminFeedback(it) }
            }

            is ShopOrdersPlaced -> {
                // Passes the buyer name and item names on to the connector.
                liveStreamingConnector.send(
                    ShopOrders(
                        userName = action.userName,
                        itemNames = action.itemNames
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Skips the check only when the config explicitly sets enabled to false. A missing config or
     * bandwidthCheck block makes the comparison null == false, which is false, so the check runs.
     */
    private fun startBandwidthOrResource() {
        streamResourceResponse?.let { response ->
            if (featureConfigHelper.getLiveStreamingConfig()?.bandwidthCheck?.enabled == false) {
                view?.showStreamResource(response)
            } else {
                runBandwidthCheck(response)
            }
        }
    }

    /**
     * Moves the screen to CHECKING_CONNECTION and runs the check with settings kept for the
     * session. An acceptable median bitrate sends stream info and shows the stream; otherwise
     * signalling stops and the end error appears. Failures go to handleBandwidthError.
     */
    private fun runBandwidthCheck(response: StreamResourceResponseDTO) {
        logger.logStartBandwidthCheck(response)
        setLoadingState(LiveLoadingView.State.CHECKING_CONNECTION)
        bandwidthCheckSettings = bandwidthCheckSettings ?: BandwidthCheckSettings().apply {
            rtmpUrl = "${response.rtmpUrl}?bandwidthCheckHash=${logger.sessionId}"
            streamId = "speedTest/speedTestStream"
            maxBitrate = 5000000
            setLogEnabled(1)
        }
        BandwidthCheck.runBandwidthCheck(bandwidthCheckSettings, bandwidthCheckListener)
        // Results are observed on uiThreadScheduler because the handlers call the view.
        val bandwidthObservable = bandwidthCheckListener
            .results()
            .subscribeOn(Schedulers.io())
            .observeOn(uiThreadScheduler)
        addDisposable(bandwidthObservable.subscribeBy(
            ::handleBandwidthError
        ) {
            setLoadingState(LiveLoadingView.State.STARTING_LIVE)
            view?.showBandwidthResult(it)

            val bitrate = it.medianBitrate
            val bitrateAcceptable = nanoSettingsProvider.isBitrateAcceptable(bitrate)
            if (bitrateAcceptable) {
                view?.setVideoSize(it.averageBitrate, bitrate)
                // A failure to send stream info is only logged; the stream is still shown.
                liveSignallerSendStreamInfoDataUseCase.updateParams(nanoSettingsProvider.streamInfoData())
                liveSignallerSendStreamInfoDataUseCase.execute(
                    onError = {
                        AppLogger.Logger.error(
                            TAG,
                            RuntimeException("send stream info data failed", it)
                        )
                    })
                response.let { streamView ->
                    view?.showStreamResource(streamView)
                } ?: AppLogger.Logger.error(
                    TAG,
                    RuntimeException("streamResourceResponse was null in bandwidth check finish")
                )
            } else {
                // Stops signalling before showing the error, so no later socket message reopens
                // the stream.
                stopSignalling()
                AppLogger.Logger.error(
                    TAG,
                    RuntimeException("There was no selected stream preset")
                )
                showStreamEndError()
            }
        })
    }

    /**
     * For a check error, signalling stops, the end error appears and the failure is logged with
     * its code and description. Any other throwable is only reported, and the screen stays in its
     * current state.
     */
    private fun handleBandwidthError(result: Throwable) {
        if (result is BandwidthCheckError) {
            val errorCode = result.result().errorCode
            stopSignalling()
            AppLogger.Logger.debug(NsxResults.GetDescription(errorCode))
            showStreamEndError()
            val description = NsxResults.GetDescription(errorCode)
            AppLogger.Logger.debug(description)
            logger.logSimpleErrorEvent(
                EVENT.BANDWIDTH_CHECK_FAILED,
                LiveError(description, errorCode)
            )
        } else {
            AppLogger.Logger.report(result)
        }
    }

    /**
     * No-op hook for subclasses. It receives connector events without a branch, and StopStreaming
     * and RetryConnection after the loading overlay has been toggled.
     */
    open fun handleAction(action: LiveStreamingEvent) {}

    /**
     * Each encoder event updates the pinned quality view, the bandwidth warning and both logs, all
     * from the same mapped model.
     */
    override fun onStreamEvent(streamEvent: NsxEvent) {
        val qualityModel = liveQualityMapper.map(streamEvent)
        view?.showPinnedState(qualityModel)
        updateBitrateWarning(qualityModel.bandwidth)
        logEncoderBitrate(qualityModel.encoderBitrate)
        logRtmpStatistics(qualityModel)
    }

    /**
     * Returns early if any config level is missing or the flag is false. With a maximum of 4000
     * and a bitrate of 4000, the maximum event is logged. If minimum, maximum and bitrate are all
     * equal, both events are logged.
     */
    private fun logEncoderBitrate(bitrate: Int) {
        val requireToLog = featureConfigHelper
            .getLiveStreamingConfig()
            ?.kibanaLogging
            ?.encoderBitrateEventsEnabled ?: return
        if (requireToLog.not()) return
        nanoSettingsProvider.currentPreset()?.adaptiveBitrateSettings?.let { bitrateSettings ->
            if (bitrateSettings.maximumBitrate <= bitrate) {
                logger.logEncoderBitrateReachMaximum(bitrate)
            }
            if (bitrateSettings.minimumBitrate >= bitrate) {
                logger.logEncoderBitrateReachMinimum(bitrate)
            }
        }
    }

    /**
     * Every loading state set here also marks a retry as pending. This affects onStart,
     * onDisconnected and handleResume.
     */
    private fun setLoadingState(loadingState: LiveLoadingView.State) {
        view?.setLoadingState(loadingState)
        retryPending = true
    }

    /**
     * Throttled by whole seconds. With a delay of 10, a gap of 9999 ms gives 9 and nothing is
     * logged, while 10000 ms gives 10, logs, and restarts the interval.
     */
    private fun logRtmpStatistics(qualityViewModel: LiveQualityViewModel) {
        val requireToLog = featureConfigHelper
            .getLiveStreamingConfig()
            ?.kibanaLogging
            ?: return
        val flag = requireToLog.rtmpStatEventEnabled
        if (flag.not()) return

        rtmpStatDelta = System.currentTimeMillis() - lastRtmpStatTime
        if ((rtmpStatDelta / 1000) >= requireToLog.rtmpStatEventDelayInSec) {
            logger.logRtmpStatistics(
                droppedFrames = qualityViewModel.droppedFrames,
                changeBitrateQueueSize = qualityViewModel.bandwidth.toInt(),
                currentBitrate = qualityViewModel.encoderBitrate,
                frameRate = qualityViewModel.frameRate
            )

            lastRtmpStatTime = System.currentTimeMillis()
            rtmpStatDelta = 0L
        }
    }

    private fun showStreamEndError() {
        view?.showErrorState(StreamEndError)
    }

    /**
     * Compares the mapped bandwidth with MINIMUM_BITRATE. For example, 9.5 shows the warning and
     * 10.0 hides the retry dialog.
     */
    private fun updateBitrateWarning(bitrate: Double) {
        if (bitrate >= MINIMUM_BITRATE) {
            view?.hideRetryDialog()
        } else {
            view?.showBandwidthWarning()
        }
    }

    private fun updateLiveStatus(newStatus: LiveEventFuncDto.LiveStatus) {
        liveStatus = newStatus
    }

    /**
     * Hook for subclasses, called before liveStatus holds the new value.
     */
    open fun onLiveStatusChanged(newStatus: LiveEventFuncDto.LiveStatus) {}

    /**
     * Mutes only when the quality view is enabled and the camera state after the flip is front.
     * With the flag on, the first toggle makes the state false, so the view is unmuted.
     */
    private fun toggleCamera() {
        cameraFrontToggle = !cameraFrontToggle
        val shouldMute = featureConfigHelper.isLiveStreamingQualityViewEnabled()
                && cameraFrontToggle
        view?.setMuted(shouldMute)
    }

    /**
     * Only marks the stream as closing, goes fullscreen and logs. Retries and loading on playback
     * errors are suppressed from then on.
     */
    private fun showCloseStream() {
        streamClosing = true
        view?.setFullscreen(true)
        logger.logSimpleEvent(EVENT.CLOSE_STREAM)
    }

    /**
     * Setting disconnected first makes any pending retry timer stop instead of retrying. The
     * signaller is stopped, but compositeDisposable is not cleared.
     */
    fun disconnectAndShowError(errorMessage: String? = null) {
        disconnected = true
        retryDisposable?.dispose()
        view?.showErrorState(DisconnectError(errorMessage))
        view?.setFullscreen(false)
        liveSignallerUseCase.stop()
    }

    /**
     * LIVE_STARTED is shown only on a change from LOADING to FREE or MEMBER. The view is called
     * directly, so retryPending is not changed.
     */
    private fun observeLiveStatus() {
        addDisposable(
            liveStatusToggleUpdateUseCase.subscribeUseCase(
                onNext = { newStatus ->
                    if (liveStatus == LiveEventFuncDto.LiveStatus.LOADING && (newStatus == LiveEventFuncDto.LiveStatus.FREE || newStatus == LiveEventFuncDto.LiveStatus.MEMBER)) {
                        view?.setLoadingState(LiveLoadingView.State.LIVE_STARTED)
                    }
                    onLiveStatusChanged(newStatus)
                    updateLiveStatus(newStatus)
                },
            )
        )
    }

    /**
     * The first failure of an outage stamps lostTimestamp and shows loading; each call logs and
     * marks the relay as retrying. One second later, unless disconnected, it retries with the same
     * params, or gives up 30 seconds after the first loss. For example, lost at 50000 and firing
     * at 80500 passes 80000 and disconnects.
     */
    private fun startRetryProcess(
        params: LiveSignallerRequestBO,
        throwable: Throwable?
    ) {
        AppLogger.Logger.info("LiveSocket", "startRetryProcess called...")
        if (lostTimestamp == 0L) {
            lostTimestamp = System.currentTimeMillis()
            Log.e(
                "LSPError",
                "current: ${System.currentTimeMillis()}, lost: $lostTimestamp, delta: ${System.currentTimeMillis() - lostTimestamp}"
            )
            view?.showLoadingIndicator()
        }
        AppLogger.Logger.error(TAG, RuntimeException("LiveSignallerUseCase - onError"))
        if (throwable != null)
            AppLogger.Logger.error(TAG, throwable)
        logger.logSimpleErrorEvent(
            EVENT.RELAY_DISCONNECTED,
            LiveError("LiveSignallerUseCase - onError", 1)
        )
        relayRetrying.set(true)
        // Each call replaces the stored timer, so only the latest one can be disposed by the other
        // methods.
        retryDisposable = Single
            .timer(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(uiThreadScheduler)
            .subscribeBy(onSuccess = {
                if (disconnected.not()) {
                    if (System.currentTimeMillis() >= lostTimestamp + STREAM_END_TIMER_MILLIS) {
                        disconnectAndShowError()
                    } else {
                        liveSignallerUseCase.retry(params)
                        logger.logSimpleEvent(EVENT.RELAY_RECONNECTING)
                    }
                } else {
                    retryDisposable?.dispose()
                }
            })
    }

    /**
     * Ends the pending-retry state and hides the loading view together.
     */
    private fun resetRetryState() {
        retryPending = false
        view?.hideLoading()
    }

    /**
     * Clearing the composite cancels the signalling subscription while leaving the composite
     * usable for a later startSignalling.
     */
    private fun stopSignalling() {
        compositeDisposable.clear()
        liveSignallerUseCase.stop()
    }

    /**
     * 라이브 스트리밍 커넥터에서 들어오는 이벤트를 처리합니다.
     */
    private fun observeStreamEvents() {
        // Connector events without a matching branch fall through to handleAction.
        liveStreamingConnector.events().subscribe {
            when (it) {
                is HideFeedback -> view?.hideFeedback()
                StatusRequest -> view?.hidePlayer()
                is ChatMessage -> view?.showChatMessage(it.message)
                CloseStream -> showCloseStream()
                HideLoading -> view?.hideLoading()
                RestartStream -> restartStreamSession()
                NavigateToStreamInfo -> navigateToStreamInfo()
                // Opens the model center only while a view is attached, using that view's context.
                OpenModelCenter -> view?.let { streamingScreen ->
                    mainNavigator.openModelCenter(
                        context = streamingScreen.context
                    )
                }
                is StopStreaming -> onLiveAction(it)
                is RetryConnection -> onStreamAction(it)
                is VipEvents.VipShowStarted -> hideLiveLoading()
                is ShowPinnedMessage -> view?.setChatEnabled(it.show)
                ToggleCamera -> toggleCamera()
                else -> handleAction(it)
            }
        }.let(::addDisposable)
    }

    /**
     * 메인 내비게이터로 이동한 뒤 방송 종료 처리
     */
    private fun navigateToStreamInfo() {
        // Does nothing when no view is attached; otherwise it opens the login screen with the
        // view's context before marking the stream as closing.
        view?.run {
            mainNavigator.openLogin(context = context)
            showCloseStream()
        }
    }

    /**
     * 스트리밍 세션 재시작 처리
     */
    private fun restartStreamSession() {
        // resetStreamState already sets PREPARING and fetches again. Setting PREPARING a second
        // time after it leaves retryPending true once the reset is done.
        view?.onBackPressed2()
        resetStreamState()
        setLoadingState(LiveLoadingView.State.PREPARING)
        logger.logSimpleEvent(EVENT.RESTART_STREAM)
    }

    /**
     * A pending loading state closes the stream; otherwise the view offers the start button.
     */
    private fun handleResume() {
        if (retryPending) {
            showCloseStream()
        } else {
            view?.showStartButton()
        }
    }

    /**
     * Clearing loadingShown allows onOpenChatClicked to open the chat panel again.
     */
    private fun hideLiveLoading() {
        view?.setLoading(isLoading = false)
        loadingShown = false
    }

    private fun showLiveLoading() {
        view?.setLoading(isLoading = true)
        loadingShown = true
    }

    /**
     * The loading overlay is shown before the subclass handles the stop event.
     */
    private fun onLiveAction(streamAction: LiveStreamingEvent) {
        showLiveLoading()
        handleAction(streamAction)
    }

    private fun onStreamAction(streamAction: LiveStreamingEvent) {
        hideLiveLoading()
        handleAction(streamAction)
    }

    /**
     * STREAM_END_TIMER_MILLIS is the 30-second limit used by onResume and startRetryProcess.
     * MINIMUM_BITRATE is compared against the mapped bandwidth.
     */
    private companion object {
        const val TAG = "LiveStreamingPresenter"
        const val STREAM_END_TIMER_MILLIS = 30000L
        const val MINIMUM_BITRATE = 10
    }
}
