/*
 * Base activity that runs a camera RTMP live stream through a NanoStream instance and forwards its
 * outcomes to the presenter. The presenter supplies the RTMP URL and stream id through
 * showStreamResource, and camera and microphone permissions are requested next. Once they are
 * granted, the preview and library are built on the main thread, initialised on a computation
 * thread, then back on the main thread the camera is set and the stream is started on an io
 * thread. onStop stops the stream without closing the screen when it is live, and closes it
 * otherwise. stopRtmpStream stops and then releases the library. The nullable nanoStream field is
 * shared by all these steps, and releaseStream and the stop step lock on the activity so they
 * never overlap.
 */
package com.brinorel.feature.live.streaming.activities

import android.net.ConnectivityManager
import android.content.Context
import android.Manifest
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.ViewIds
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.core.PermissionManager
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.AppLogger
import com.brinorel.data.logger.LiveStreamingLogger
import com.brinorel.data.logger.model.LiveStreamingLogEvent
import com.brinorel.feature.live.animation.LiveAnimationView
import com.brinorel.feature.live.chat.pager.ChatPagerView
import com.brinorel.feature.live.streaming.LiveStreamingScreen
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher
import com.brinorel.feature.live.streaming.LiveStreamingView
import com.brinorel.feature.live.streaming.engine.FocusCallback
import com.brinorel.feature.live.streaming.engine.GestureListener
import com.brinorel.feature.live.streaming.engine.NanoSettingsProvider
import com.brinorel.feature.live.streaming.engine.NanoStreamUtils
import com.brinorel.feature.live.streaming.engine.RotationMetaDataMapper
import com.brinorel.feature.live.streaming.engine.RotationObserver
import com.brinorel.feature.live.streaming.engine.ScaleListener
import com.brinorel.feature.live.streaming.engine.StreamEngine
import com.brinorel.feature.live.streaming.engine.SurfaceReadyListener
import com.brinorel.feature.live.streaming.ui.StreamPreview
import com.brinorel.modelcenter.R
import com.brinorel.notification.NotificationCenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import net.lanvarel.nanoStream.streamer.INanoStream
import net.lanvarel.nanoStream.streamer.NanoStream
import net.lanvarel.nanoStream.streamer.util.AspectRatio
import net.lanvarel.nanoStream.streamer.util.EncoderState
import net.lanvarel.nanoStream.streamer.util.MultiSurfaceTextureListener
import net.lanvarel.nanoStream.streamer.util.Resolution
import net.lanvarel.nanoStream.streamer.util.Rotation
import net.lanvarel.nanoStream.util.NsxException
import net.lanvarel.nanoStream.util.NsxResults
import org.openapitools.client.models.StreamResourceResponseDTO
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Subclasses supply the layout through getLayoutId. onCreate casts the views for surfaceFrame and
 * the ViewIds entries without null checks, so the layout must contain all of them.
 */
abstract class StreamActivity<P : LiveStreamingView> : BaseActivity2<P>(), LiveStreamingScreen {

    @Inject
    lateinit var notificationCenter: NotificationCenter

    /**
     * Supplies both the starting camera read in onCreate and the settings that initStreamLibSync
     * builds the library from.
     */
    @Inject
    lateinit var nanoSettingsProvider: NanoSettingsProvider

    @Inject
    lateinit var logger: LiveStreamingLogger

    @Inject
    lateinit var nanoStreamUtils: NanoStreamUtils

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var rotationMetaDataMapper: RotationMetaDataMapper

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var appInformation: AppInformation

    @Inject
    lateinit var liveStreamingNavigator: LiveStreamingServiceLauncher

    @Inject
    lateinit var permissionManager: PermissionManager

    /**
     * Null until initStreamLibSync builds it and again after releaseStream. Every user goes
     * through ?. or let, and a null value is what lets initStreamLibIfNeededInternal build a fresh
     * instance.
     */
    private var nanoStream: NanoStream? = null
    /**
     * Replaced on every setupPreview call, so it always refers to the preview handed to the
     * current library's settings.
     */
    private lateinit var streamPreview: StreamPreview
    /**
     * Created in onCreate and must exist before initStreamLibSync, which passes it into the
     * library settings.
     */
    private lateinit var nanoEventListener: StreamEngine

    /**
     * Both detectors are created only after a successful init and cleared in stopRtmpStream, so
     * touches before that, or after a stop, reach no detector.
     */
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Created once on the first init and kept across library rebuilds; onStart enables it and
     * onStop disables it.
     */
    private var orientationListener: RotationObserver? = null
    /**
     * Tracks which camera is active. onCreate seeds it from the settings, and only hidePlayer
     * flips it, after a successful switch.
     */
    private var isBackCamera = false
    /**
     * Set when stopRtmpStream closes the screen, so the onStop that follows does not try to stop a
     * second time.
     */
    private var isFinished = false
    private var isScaleEnabled = false
    /**
     * Set only once, after the first init and preview succeed; it gates the analytics track call
     * and the flush in onDestroy.
     */
    private var isStreamInitialized = false

    /**
     * Repeating metadata timer from rotate; disposed on each rotate call and in onStop.
     */
    private var rotationDisposable: Disposable? = null
    /**
     * Both stay empty until showStreamResource fills them, which happens before any library is
     * built.
     */
    private var rtmpUrl: String = ""
    private var streamId: String = ""

    /**
     * Holds the start, init and stop chains. Disposing it in onDestroy stops any still-pending
     * result from reaching the main-thread handlers.
     */
    private val disposables = CompositeDisposable()
    /**
     * Created lazily by findViewCached on its first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each call builds a new full-size preview centred in surfaceFrame. The lambda given to
     * SurfaceReadyListener releases the library and only logs an IllegalStateException from that
     * release.
     */
    private fun setupPreview() {
        // On the first call the preview is not yet set, so this check avoids
        // UninitializedPropertyAccessException.
        if (::streamPreview.isInitialized) {
            (findViewById<View>(R.id.surfaceFrame) as FrameLayout).removeView(streamPreview)
        }
        val previewParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }

        streamPreview = StreamPreview(this).apply {
            layoutParams = previewParams
        }

        val multiSurfaceTextureListener = MultiSurfaceTextureListener()
        multiSurfaceTextureListener.addListener(SurfaceReadyListener {
            try {
                releaseStream()
            } catch (e: IllegalStateException) {
                AppLogger.Logger.logException(e)
            }
        })

        streamPreview.surfaceTextureListener = multiSurfaceTextureListener
        // The preview is added to surfaceFrame each time the library is built, so a rebuild after
        // release replaces the previous StreamPreview, which is removed above.
        val surfaceFrame = findViewById<View>(R.id.surfaceFrame) as FrameLayout
        surfaceFrame.addView(streamPreview)
    }

    /**
     * Init and start run on the io scheduler. presenter.onStart and the RTMP_CONNECTED event run
     * on the main thread after the callable returns, and only when start succeeded.
     */
    private fun startRtmpStream() {
        // Logged before any check, so an attempt is recorded even when the library is null or
        // already running.
        logger.logStreamStart()
        nanoStream?.let { streamLib ->
            if (!streamLib.hasState(EncoderState.RUNNING)) {
                Single.fromCallable {
                    // init is called only from STOPPED or CREATED. From any other state the error
                    // is logged and start is still attempted. An init failure is also only logged,
                    // so start runs anyway.
                    if (streamLib.hasState(EncoderState.STOPPED)
                        || streamLib.hasState(EncoderState.CREATED)) {
                        try {
                            streamLib.init()
                        } catch (nsxE: NsxException) {
                            AppLogger.Logger.logException(nsxE)
                        }
                    } else {
                        AppLogger.Logger.logError("StreamActivity", RuntimeException("streamLib was not stopped nor created in startRtmpStream"))
                    }
                    try {
                        streamLib.start()
                        // This value reaches the main-thread subscriber, which acts only on true.
                        true
                    } catch (e: NsxException) {
                        // Every failure branch releases the library, leaving nanoStream null, so a
                        // later initStreamLibIfNeededInternal builds a new one. NsxException
                        // reports its own code; the other two branches report code 1.
                        releaseStream()
                        AppLogger.Logger.logException(e)
                        logger.logSimpleErrorEvent(
                            event = LiveStreamingLogEvent.EVENT.START_STREAM_FAILED,
                            LiveStreamingLogEvent.LiveError(e.message ?: "startRtmpStream nsxE", e.code),
                        )
                        showMessage("startRtmpStream - NsxException")
                        false
                    } catch (e: NullPointerException) {
                        releaseStream()
                        AppLogger.Logger.logException(e)
                        showMessage("startRtmpStream - NullPointerException")
                        logger.logSimpleErrorEvent(
                            event = LiveStreamingLogEvent.EVENT.START_STREAM_FAILED,
                            LiveStreamingLogEvent.LiveError(e.message ?: "startRtmpStream nE", 1)
                        )
                        false
                    } catch (e: RuntimeException) {
                        releaseStream()
                        AppLogger.Logger.logException(e)
                        showMessage("startRtmpStream - RuntimeException")
                        logger.logSimpleErrorEvent(
                            event = LiveStreamingLogEvent.EVENT.START_STREAM_FAILED,
                            LiveStreamingLogEvent.LiveError(e.message ?: "startRtmpStream rE", 1)
                        )
                        false
                     }
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { started ->
                            if (started) {
                                presenter.onStart()
                                logger.logSimpleEvent(LiveStreamingLogEvent.EVENT.RTMP_CONNECTED)
                            }
                        },
                        { AppLogger.Logger.logException(it) })
                    .addTo(disposables)
            } else {
                AppLogger.Logger.logError("StreamActivity", RuntimeException("startRtmpStream - StreamLib is already running"))
                showMessage("startRtmpStream - StreamLib is already running")
            }
        } ?: run {
            AppLogger.Logger.logError("StreamActivity", RuntimeException("startRtmpStream - NanoStream failed to initialize"))
            showMessage("startRtmpStream - NanoStream failed to initialize")
            logger.logSimpleErrorEvent(
                event = LiveStreamingLogEvent.EVENT.START_STREAM_FAILED,
                LiveStreamingLogEvent.LiveError(
                    message = "startRtmpStream - NanoStream failed to initialize",
                    code = 1
                )
            )
        }
    }

    /**
     * Switches to the camera that isBackCamera already names and does not change the flag. It runs
     * after init so the library uses the chosen side. Error code 20 gets a toast with the
     * library's description instead of logging.
     */
    private fun flipCamera() {
        nanoStream?.let { nanoStream ->
            try {
                nanoStream.nsxMediaController.switchInput(
                    if (isBackCamera) INanoStream.VideoSourceType.INTERNAL_BACK
                    else INanoStream.VideoSourceType.INTERNAL_FRONT
                )
            } catch (e: NsxException) {
                if (e.code == 20) {
                    Toast.makeText(
                        applicationContext,
                        NsxResults.GetDescription(20),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    AppLogger.Logger.logException(e)
                    showMessage(e.toString())
                    logger.logSimpleErrorEvent(
                        event = LiveStreamingLogEvent.EVENT.TOGGLE_CAMERA_FAILED,
                        LiveStreamingLogEvent.LiveError(e.message ?: "flipCamera", e.code),
                    )
                }
            }
        } ?: run {
            logger.logSimpleErrorEvent(
                event = LiveStreamingLogEvent.EVENT.TOGGLE_CAMERA_FAILED,
                LiveStreamingLogEvent.LiveError(
                    message = "nanoStream failed to initialize",
                    code = 1
                )
            )
            AppLogger.Logger.logError("StreamActivity", RuntimeException("nanoStream failed to initialize"))
        }
    }

    /**
     * Locks on the activity, which is the same monitor as the synchronized(this) block in
     * stopRtmpStream, so a release never overlaps a stop. If release throws, nanoStream is not
     * cleared; the callers that catch IllegalStateException handle that.
     */
    @Synchronized
    private fun releaseStream() {
        nanoStream?.release()
        nanoStream = null
    }

    /**
     * When the stream is running, the presenter is told onConnected, the stream is stopped without
     * closing the screen, and presenter.onStop runs after the release. Otherwise the stop also
     * closes the screen. Example: leaving the app while live keeps the screen, and leaving before
     * the stream runs closes it. Notifications are disabled at once, before the asynchronous stop
     * ends.
     */
    private fun stopStreamOnStop() {
        nanoStream?.let {
            if (nanoStream == null || it.hasState(EncoderState.RUNNING)) {
                presenter.onConnected()
                stopRtmpStream(false) {
                    presenter.onStop()
                }
                notificationCenter.setEnabled(false)
            } else {
                stopRtmpStream(true)
            }
        } ?: stopRtmpStream(true)
    }

    /**
     * Created only once. rotate becomes its rotation callback.
     */
    private fun enableOrientationListener() {
        if (orientationListener == null) {
            orientationListener = RotationObserver(appInformation.isProduction(), this, logger, 2).apply {
                setRotationListener(::rotate)
                enable()
            }
        }
    }

    /**
     * Building only when nanoStream is null means the permission grant paths can both call this
     * without creating a second library. The sync half touches views; the async half follows it.
     */
    private fun initStreamLibIfNeededInternal() {
        nanoStream ?: run {
            initStreamLibSync()
            initStreamLibAsync()
        }
    }

    /**
     * setupPreview must come first because the settings take the new streamPreview. On failure the
     * library is released, so the async half that follows finds null and logs that branch.
     */
    private fun initStreamLibSync() {
        setupPreview()
        logger.logSimpleEvent(LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB)
        try {
            val settings = nanoSettingsProvider.createSettings(this, nanoEventListener, streamPreview, rtmpUrl, streamId)
            nanoStream = NanoStream(settings, this)
            // The preview is told the source resolution so it can size itself to the camera
            // frames.
            nanoStream?.videoSourceFormat?.let { sourceFormat ->
                streamPreview.setUsedVideoResolution(Resolution(sourceFormat.width, sourceFormat.height))
            }
        } catch (nsxE: NsxException) {
            releaseStream()
            AppLogger.Logger.logException(nsxE)
            showMessage("initStreamLib - NsxException")
            logger.logSimpleErrorEvent(
                event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                LiveStreamingLogEvent.LiveError(
                    message = nsxE.message ?: "initStreamLib nsxE exception",
                    code = nsxE.code
                )
            )
        } catch (rE: RuntimeException) {
            releaseStream()
            showMessage("initStreamLib - RuntimeException")
            AppLogger.Logger.logException(rE)
            logger.logSimpleErrorEvent(
                event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                LiveStreamingLogEvent.LiveError(
                    message = rE.message ?: "initStreamLib rE exception",
                    code = 1
                )
            )
        }
    }

    /**
     * The callable runs on a computation thread. Its init failures are caught and logged, so it
     * still completes and onSuccess runs. onSuccess then reaches startRtmpStream, which tries init
     * again when the state is STOPPED or CREATED.
     */
    private fun initStreamLibAsync() {
        Single.fromCallable {
            nanoStream?.let { streamLib ->
                streamLib.setAspectRatio(AspectRatio.RATIO_KEEP_INPUT)
                enableOrientationListener()
                try {
                    streamLib.init()
                    // When the media controller is null, the preview start is skipped without an
                    // error.
                    streamLib.nsxMediaController?.startPreview()

                    // This is reached only when both init and startPreview succeed, and the
                    // analytics call happens once per activity.
                    if (!isStreamInitialized) {
                        analyticsManager.trackStreamInitialized()
                        isStreamInitialized = true
                    }
                } catch (nsxE: NsxException) {
                    AppLogger.Logger.logException(nsxE)
                    showMessage("streamLib - NsxException")
                    logger.logSimpleErrorEvent(
                        event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                        LiveStreamingLogEvent.LiveError(
                            message = nsxE.message ?: "initStreamLib nsxE exception",
                            code = nsxE.code
                        )
                    )
                } catch (iAE: IllegalArgumentException) {
                    showMessage("streamLib - IllegalArgumentException")
                    AppLogger.Logger.logException(iAE)
                    logger.logSimpleErrorEvent(
                        event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                        LiveStreamingLogEvent.LiveError(
                            message = iAE.message ?: "initStreamLib rE exception",
                            code = 1
                        )
                    )
                }
            } ?: run {
                AppLogger.Logger.logError("StreamActivity",RuntimeException("streamLib was null"))
                logger.logSimpleErrorEvent(
                    event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                    LiveStreamingLogEvent.LiveError(
                        message = "streamLib was null",
                        code = 1
                    )
                )
            }
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logger.logSimpleErrorEvent(
                        event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                        LiveStreamingLogEvent.LiveError(
                            message = "streamLib.init() RX error branch",
                            code = 1
                        )
                    )
                    AppLogger.Logger.logError("StreamActivity", it)
                },
                onSuccess = {
                    nanoStream?.let { streamLib ->
                        streamLib.setPreviewRotation(Rotation.ROTATION_90)
                        // The gesture listener gets both the library and the preview; the focus
                        // callback is added to the library on each build.
                        streamLib.addFocusCalback(FocusCallback("StreamActivity"))

                        // The null checks keep an existing detector. stopRtmpStream clears both,
                        // so the next build binds new ones to the new library.
                        if (isScaleEnabled && scaleGestureDetector == null) {
                            scaleGestureDetector = ScaleGestureDetector(this, ScaleListener(streamLib))
                        }

                        if (gestureDetector == null) {
                            gestureDetector = GestureDetector(this, GestureListener(streamLib, streamPreview))
                        }

                        // The camera is selected before the stream starts, so the first frames
                        // sent come from the chosen side.
                        flipCamera()
                        startRtmpStream()
                    } ?: run {
                        logger.logSimpleErrorEvent(
                            event = LiveStreamingLogEvent.EVENT.INIT_STREAM_LIB_FAILED,
                            LiveStreamingLogEvent.LiveError(
                                message = "streamLib was null after streamLib.init() finished",
                                code = 1
                            )
                        )
                        AppLogger.Logger.logError("StreamActivity",RuntimeException("streamLib was null after streamLib.init() finished"))
                    }
                })
            .addTo(disposables)
    }

    /** Hides the status bar while [fullscreen]; shows it again after. */
    protected fun applyFullscreen(fullscreen: Boolean) {
        if (fullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Does nothing outside production builds. The previous timer is disposed first, so at most one
     * metadata timer runs. The metadata value is built once per call, and the timer resends that
     * same value.
     */
    open fun rotate(rotation: Rotation) {
        AppLogger.Logger.log("Rotate function called with parameter: $rotation")

        if (appInformation.isProduction()) {
            val rotationMetaData = rotationMetaDataMapper.mapRotation(rotation)
            rotationDisposable?.dispose()
            presenter.setRotation(rotation)

            // Example: ROTATION_0 sends metadata at 1s, 2s and so on, with no send at 0s; a later
            // ROTATION_90 disposes that timer and sends once right away.
            when (rotation) {
                Rotation.ROTATION_0, Rotation.ROTATION_180 -> {
                    streamPreview.post {
                        streamPreview.requestLayout()
                    }
                    // Resend the rotation metadata every second while in these orientations
                    rotationDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            nanoStream?.sendMetaData("onMetaData", rotationMetaData, "", true)
                        }
                }
                else -> nanoStream?.sendMetaData("onMetaData", rotationMetaData, "", true)
            }
        }
    }

    /**
     * Defaults to closing the screen with no callback. The stop runs on a computation thread under
     * the activity lock and only when the library is RUNNING; its failures are only logged. The
     * main-thread cleanup, including the callback, is skipped when the chain itself errors.
     */
    protected fun stopRtmpStream(finishActivity: Boolean = true, stopStreamDoneCallback: () -> Unit = {}) {
        logger.logSimpleEvent(LiveStreamingLogEvent.EVENT.STOP_STREAM)
        Single.fromCallable {
            nanoStream?.let { streamLib ->
                synchronized(this) {
                    if (streamLib.hasState(EncoderState.RUNNING)) {
                        try {
                            streamLib.stop()
                        } catch (iAE: IllegalStateException) {
                            AppLogger.Logger.logException(iAE)
                            logger.logSimpleErrorEvent(
                                event = LiveStreamingLogEvent.EVENT.STOP_STREAM_FAILED,
                                LiveStreamingLogEvent.LiveError(
                                    message = iAE.message ?: "stopRtmpStream iAE",
                                    code = 1
                                )
                            )
                        } catch (nE: NullPointerException) {
                            AppLogger.Logger.logException(nE)
                            logger.logSimpleErrorEvent(
                                event = LiveStreamingLogEvent.EVENT.STOP_STREAM_FAILED,
                                LiveStreamingLogEvent.LiveError(
                                    message = nE.message ?: "stopRtmpStream nE",
                                    code = 1
                                )
                            )
                        }
                    } else  {
                       AppLogger.Logger.log("StreamActivity - stopRtmpStream - StreamLib is not running")
                    }
                }
            } ?: run {
                AppLogger.Logger.log("stopRtmpStream - streamLib NanoStream was null")
                logger.logSimpleErrorEvent(
                    event = LiveStreamingLogEvent.EVENT.STOP_STREAM_FAILED,
                    LiveStreamingLogEvent.LiveError(
                        message = "stopRtmpStream - streamLib NanoStream was null",
                        code = 1
                    )
                )
            }
        }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            {
                // The presenter hears onDisconnected even when the library was not running or was
                // already null.
                presenter.onDisconnected()

                try {
                    releaseStream()
                } catch (e: IllegalStateException) {
                    AppLogger.Logger.logException(e)
                    logger.logSimpleErrorEvent(
                        event = LiveStreamingLogEvent.EVENT.STOP_STREAM_FAILED,
                        LiveStreamingLogEvent.LiveError(
                            message = "stopRtmpStream.release: ${e.message ?: "illegal state exception"}",
                            code = 1
                        )
                    )
                    // release threw before its own null assignment, so the field is cleared here
                    // to let a later build start fresh.
                    nanoStream = null
                }

                gestureDetector = null
                scaleGestureDetector = null

                if (finishActivity) {
                    logger.logStreamFinished()
                    // Set before close so that the onStop triggered by closing skips
                    // stopStreamOnStop.
                    isFinished = true
                    close()
                }

                // Runs whether or not the screen was closed; stopStreamOnStop uses it to call
                // presenter.onStop after the release.
                stopStreamDoneCallback.invoke()
            },
            {
                AppLogger.Logger.logException(it)
                logger.logSimpleErrorEvent(
                    event = LiveStreamingLogEvent.EVENT.STOP_STREAM_FAILED,
                    LiveStreamingLogEvent.LiveError(
                        message = it.message ?: "stopRtmpStream",
                        code = 1
                    )
                )
            })
            .addTo(disposables)
    }

    /**
     * Connection events are logged only while a library exists. The network type is logged
     * whenever there is an active network.
     */
    override fun onConnectionChanged(online: Boolean) {
        if (nanoStream != null && online) {
            logger.logSimpleEvent(LiveStreamingLogEvent.EVENT.NETWORK_CONNECTED)
        }
        else if (nanoStream != null && !online) {
            logger.logSimpleEvent(LiveStreamingLogEvent.EVENT.NETWORK_DISCONNECTED)
        }

        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
            logger.logNetworkTypeChanged(it.typeName)
        }
    }

    /**
     * Switches to the opposite camera. isBackCamera flips only after switchInput succeeds, so a
     * failure leaves it matching the real camera. Example: with isBackCamera true it switches to
     * FRONT, the flag becomes false, and isFrontCameraActive is logged as true.
     */
    override fun hidePlayer() {
        nanoStream?.let { nanoStream ->
            try {
                nanoStream.nsxMediaController.switchInput(
                    if (isBackCamera) INanoStream.VideoSourceType.INTERNAL_FRONT
                    else INanoStream.VideoSourceType.INTERNAL_BACK
                )
                isBackCamera = !isBackCamera
                logger.logToggleCamera(isFrontCameraActive = !isBackCamera)
            } catch (e: NsxException) {
                if (e.code == 20) {
                    Toast.makeText(
                        applicationContext,
                        NsxResults.GetDescription(20),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    AppLogger.Logger.logException(e)
                    showMessage(e.toString())
                    logger.logSimpleErrorEvent(
                        event = LiveStreamingLogEvent.EVENT.TOGGLE_CAMERA_FAILED,
                        LiveStreamingLogEvent.LiveError(e.message ?: "flipCamera", e.code),
                    )
                }
            }
        } ?: run {
            logger.logSimpleErrorEvent(
                event = LiveStreamingLogEvent.EVENT.TOGGLE_CAMERA_FAILED,
                LiveStreamingLogEvent.LiveError(
                    message = "nanoStream failed to initialize",
                    code = 1
                )
            )
            AppLogger.Logger.logError("StreamActivity", RuntimeException("nanoStream failed to initialize"))
        }
    }

    override fun showStreamResource(streamResourceResponse: StreamResourceResponseDTO) {
        // Both values are required; a null value throws here before permissions are asked.
        rtmpUrl = streamResourceResponse.rtmpUrl!!
        streamId = streamResourceResponse.streamId!!

        // Request code 100 must match the one handled in onRequestPermissionsResult. A denial of
        // either kind closes the screen.
        permissionManager.requestPermissions(
            this,
            100,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            onDenied = { finish() },
            onPermanentlyDenied = { finish() },
            onGranted = { initStreamLibIfNeededInternal() }
        )
    }

    /**
     * isBackCamera is seeded before anything reads it. setContentView must run before the cached
     * lookups. StreamEngine routes library events to the presenter, which must be available once
     * super.onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = window
        isBackCamera = nanoSettingsProvider.videoSourceType() == INanoStream.VideoSourceType.INTERNAL_BACK
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(getLayoutId())

        nanoEventListener = StreamEngine(
            this@StreamActivity,
            presenter::onDisconnected,
            presenter::onStreamStarted,
            presenter::onStreamEvent
        )

        (findViewCached(ViewIds.liveChatPagerView) as ChatPagerView).bindLifecycle(lifecycle)

        (findViewCached(ViewIds.liveChatPagerView) as ChatPagerView).bindRecyclerView(
            findViewCached(ViewIds.rvMasks) as RecyclerView
        )

        (findViewCached(ViewIds.liveAnimationView) as LiveAnimationView).bindLifecycle(lifecycle)

        // The utilities are initialised and the live service is started before any library build;
        // onDestroy stops that service.
        nanoStreamUtils.initialize()
        liveStreamingNavigator.startLiveService(this)
    }

    /**
     * The analytics flush happens only if the stream ever initialised. The chains are disposed
     * before the release, so pending results no longer reach the handlers.
     */
    override fun onDestroy() {
        with(disposables) {
            if (isStreamInitialized) {
                analyticsManager.flush()
            }
            dispose()
        }
        try {
            releaseStream()
        } catch (e: IllegalStateException) {
            AppLogger.Logger.logException(e)
        }
        liveStreamingNavigator.stopLiveService(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request 100 is handled. A grant builds the library if it is missing, a denial
        // closes the screen, and other actions are ignored.
        when (requestCode) {
            100 -> with(permissionManager) {
                handleResults(grantResults) { action ->
                    when (action) {
                        is PermissionManager.PermissionAction.PermissionGranted ->
                            initStreamLibIfNeededInternal()
                        is PermissionManager.PermissionAction.PermissionDenied ->
                            finish()
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs only when the screen returns from stopped, not on the first start.
        presenter.onResume()
    }

    /**
     * On the first start the listener does not exist yet. Later starts re-enable it and reapply
     * the last rotation, which restarts the metadata timer that onStop disposed.
     */
    override fun onStart() {
        notificationCenter.start()
        logger.logApplicationStateChanged(isForeground = true)
        orientationListener?.let {
            it.enable()
            rotate(it.getLastRotation())
        }
        super.onStart()
    }

    override fun onStop() {
        // Skipped once stopRtmpStream has closed the screen.
        if (!isFinished) {
            stopStreamOnStop()
        }
        logger.logApplicationStateChanged(isForeground = false)
        orientationListener?.disable()
        rotationDisposable?.dispose()
        super.onStop()
    }

    /**
     * Always consumes the event. Before init, or after a stop, the detectors are null and nothing
     * happens.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)

        if (isScaleEnabled) {
            scaleGestureDetector?.onTouchEvent(event)
        }

        return true
    }

    /**
     * The map is created on the first lookup. A null result is stored too, but the next lookup
     * sees null and searches again, so misses are retried.
     */
    fun findViewCached(resourceId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![resourceId]
        if (view == null) {
            view = findViewById(resourceId)
            viewCache!![resourceId] = view
        }
        return view
    }

    abstract fun getLayoutId() : Int
}
