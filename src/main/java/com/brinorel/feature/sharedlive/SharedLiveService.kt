/*
 * Runs a bound Android service that owns the WebRTC media stack for a shared live session. On
 * creation it initializes WebRTC, builds a peer connection factory, opens a camera capturer and
 * audio and video tracks, and hands them to sharedLiveManager's webRtcManager. Events from
 * sharedLiveManager arrive through sharedLiveListener. It forwards frames and pause events to the
 * attached SharedLiveFrameCallback and switches the video source between square and
 * landscape/portrait output around camera switches. Clients bind through LocalBinder to reach the
 * instance, then call setView, pause or resume capture and switch cameras. Teardown goes through
 * releaseResources, guarded by isSharing so the sharing-ended path and onDestroy do not both run
 * it.
 */
package com.brinorel.feature.sharedlive

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.audio.AudioRouter
import com.brinorel.config.AppInformation
import com.brinorel.webrtc.AudioRecordErrorHandler
import com.brinorel.webrtc.AudioTrackErrorHandler
import com.brinorel.webrtc.RemoteVideoSink
import com.brinorel.data.logger.SharedLiveLogger
import com.brinorel.feature.sharedlive.callback.SharedLiveFrameCallback
import com.brinorel.feature.sharedlive.callback.SharedLiveListener
import com.brinorel.feature.videocall.WebRtcConfigProvider
import com.brinorel.notification.NotificationCenter
import com.brinorel.ui2.isWifiConnected
import com.brinorel.ui.AspectRatio2
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.EglBase
import org.webrtc.FlashlightCallback
import org.webrtc.FlashlightCamera2Enumerator
import org.webrtc.JasminDefaultVideoEncoderFactory
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaSource
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import org.webrtc.audio.JavaAudioDeviceModule
import org.webrtc.voiceengine.WebRtcAudioUtils

class SharedLiveService : Service() {

    /**
     * The injected fields below are filled by the inject call in onCreate, so none may be read
     * before that call.
     */
    @Inject
    lateinit var notificationCenter: NotificationCenter
    
    @Inject
    lateinit var audioRouter: AudioRouter
    
    @Inject
    lateinit var sharedLiveManager: SharedLiveManager
            
    @Inject
    lateinit var sharedLiveLogger: SharedLiveLogger
    
    @Inject
    lateinit var appInformation: AppInformation

    @Inject
    lateinit var webRtcConfigProvider: WebRtcConfigProvider

    companion object {
        /**
         * Intent that targets this service; callers use it to start or bind it.
         */
        fun createIntent(context: Context): Intent = Intent(context, SharedLiveService::class.java)
    }

    /**
     * Null until initWebRtc finds a camera, and null again after releaseResources; every use is
     * null-safe.
     */
    private var videoCapturer: VideoCapturer? = null

    private lateinit var surfaceTextureHelper: SurfaceTextureHelper

    private lateinit var videoSource: VideoSource
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private lateinit var remoteSinks: ArrayList<VideoSink>
    private lateinit var localVideoTrack: VideoTrack
    private var localSink: RemoteVideoSink? = null
    private var remoteSink: RemoteVideoSink? = null
    /**
     * Shared EGL context for the encoder factory, the decoder factory and the capture
     * SurfaceTextureHelper. It is created in initWebRtc before the factory and released near the
     * end of releaseResources.
     */
    lateinit var rootEglBase: EglBase
    /**
     * Passed to the camera enumerator so that flashlight availability reports reach
     * FlashlightNoOp.
     */
    private var flashlightCallback: FlashlightCallback = FlashlightNoOp

    private var disposable: Disposable? = null
    /**
     * Acts as a release guard: once true, neither onSharingEnded nor onDestroy calls
     * releaseResources again. onCreate resets it to false after building the stack.
     */
    private var isSharing: Boolean = false
    /**
     * Last connection kind returned by isWifiConnected; a network broadcast logs only when the new
     * value differs from it.
     */
    private var networkType: Int = 0
    /**
     * Set at the end of initWebRtc; onResumeVideo does nothing until then.
     */
    private var isStarted = false


    private val binder = LocalBinder()
    /**
     * Frame consumer attached through setView; while it is null, frames and pause events from the
     * listener are dropped.
     */
    private var view: SharedLiveFrameCallback? = null

    /**
     * Registered on sharedLiveManager in onCreate, before initWebRtc, so its callbacks can run as
     * soon as the media stack exists.
     */
    private val sharedLiveListener = object : SharedLiveListener {
        override fun onCameraSwitchDone() {
            changeVideoSourceAdaptationMode(false)
        }

        override fun onVideoFrame(videoFrame: VideoFrame) {
            view?.onVideoFrame(videoFrame)

        }

        // The guard turns repeated end notifications, or one arriving after onDestroy has already
        // released, into a no-op.
        override fun onSharingEnded() {
            if (!isSharing) {
                isSharing = true
                releaseService()
            }
        }

        override fun onPauseVideo() {
            view?.onPauseVideo()
        }

        // Square output is used while a camera switch is in progress; onCameraSwitchDone restores
        // the landscape/portrait format.
        override fun onCameraSwitchStarted() {
            changeVideoSourceAdaptationMode(true)
        }
    }

    /**
     * Reconfigures videoSource's output. The arguments are landscape aspect ratio, landscape pixel
     * cap, portrait aspect ratio, portrait pixel cap and maximum frame rate. It needs videoSource
     * to exist, so it must not run before createLocalVideoTrack.
     */
    private fun changeVideoSourceAdaptationMode(squareMode: Boolean) {
        AppLogger.logger.debug("SharedLiveService", "changeVideoSourceAdaptationMode: $squareMode")
        // Square mode forces 1:1 in both orientations with no pixel cap, at most 30 fps.
        if (squareMode) {
            videoSource.adaptOutputFormat(
                VideoSource.AspectRatio(1, 1),
                null,
                VideoSource.AspectRatio(1, 1),
                null,
                30
            )
        } else {
            // Normal mode uses the VP_16_9 dimensions for landscape and VP_9_16 for portrait,
            // again with no pixel cap and at most 30 fps.
            videoSource.adaptOutputFormat(
                VideoSource.AspectRatio(
                    AspectRatio2.VP_16_9.width,
                    AspectRatio2.VP_16_9.height
                ),
                null,
                VideoSource.AspectRatio(
                    AspectRatio2.VP_9_16.width,
                    AspectRatio2.VP_9_16.height
                ),
                null,
                30
            )
        }
    }

    /**
     * Picks a camera in two passes: every front-facing device first, then every other device,
     * returning the first capturer the enumerator actually creates. For devices [back, front] the
     * front camera is tried first, and if its capturer comes back null the back camera is tried.
     * Returns null when there are no devices or every creation fails.
     */
    private fun createCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        val deviceNames = enumerator.deviceNames

        // First, try to find front facing camera
        AppLogger.logger.debug("SharedLiveService", "SharedLive Looking for front facing cameras.")
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                AppLogger.logger.debug(
                    "SharedLiveService",
                    "SharedLive Creating front facing camera capturer."
                )
                val videoCapturer: VideoCapturer? = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }

        // Front facing camera not found, try something else
        AppLogger.logger.debug("SharedLiveService", "SharedLive Looking for other cameras.")
        for (deviceName in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                AppLogger.logger.debug(
                    "SharedLiveService",
                    "SharedLive Creating other camera capturer."
                )
                val videoCapturer: VideoCapturer? = enumerator.createCapturer(deviceName, null)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        return null
    }

    /**
     * Requests hardware echo cancellation and noise suppression and 16000 Hz sampling (16 * 1000).
     * Recorded samples go to SamplesReadyNoOp, and record and playback errors go to the two error
     * handlers.
     */
    private fun createAudioDeviceModule(): JavaAudioDeviceModule? =
        JavaAudioDeviceModule.builder(applicationContext)
            .setSamplesReadyCallback(SamplesReadyNoOp)
            .setUseHardwareAcousticEchoCanceler(true)
            .setUseHardwareNoiseSuppressor(true)
            .setSampleRate(16 * 1000)
            .setAudioRecordErrorCallback(AudioRecordErrorHandler())
            .setAudioTrackErrorCallback(AudioTrackErrorHandler())
            .createAudioDeviceModule()

    /**
     * Builds peerConnectionFactory from the audio module and EGL-backed video codecs. It needs
     * rootEglBase and a prior PeerConnectionFactory.initialize call, which initWebRtc provides by
     * calling it only after both.
     */
    private fun createPeerConnectionFactory(options: PeerConnectionFactory.Options) {
        val useHwAEC = false
        val useHwNS = false

        // Both WebRTC-based audio processing flags are set from the false locals above.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(useHwAEC)
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(useHwNS)

        val adm = createAudioDeviceModule()

        val additionalParams = mutableMapOf<String, Int>()
        // The extra encoder parameters are added only on Android N (API 24) and later; older
        // versions pass an empty map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            additionalParams["color-standard"] = 6
            additionalParams["color-transfer"] = 7
        }

        peerConnectionFactory = PeerConnectionFactory.builder()
            .setOptions(options)
            .setAudioDeviceModule(adm)
            .setVideoEncoderFactory(
                JasminDefaultVideoEncoderFactory(
                    rootEglBase.eglBaseContext,
                    false,
                    true,
                    webRtcConfigProvider.getEncoderOptions(
                        0,
                        0,
                        additionalParams
                    )
                )
            )
            .setVideoDecoderFactory(
                DefaultVideoDecoderFactory(rootEglBase.eglBaseContext)
            )
            .createPeerConnectionFactory()
        // The local module handle is released once the factory has been built from it.
        adm?.release()
    }

    /**
     * Assigns both surfaceTextureHelper and videoSource.
     */
    private fun createLocalVideoTrack(videoCapturer: VideoCapturer?): VideoTrack {
        // Order matters here. The helper and videoSource must exist before the capturer is
        // initialized with them, and the output format is set before capture starts so it applies
        // from the first frame.
        surfaceTextureHelper = SurfaceTextureHelper.create(
            "CaptureThread", rootEglBase.eglBaseContext
        ) 

        // With no camera, the source is created as non-screencast and the capturer calls below are
        // skipped, so the track carries no frames.
        videoSource = peerConnectionFactory!!.createVideoSource(videoCapturer?.isScreencast ?: false)
        changeVideoSourceAdaptationMode(false)

        videoCapturer?.initialize(surfaceTextureHelper, applicationContext, videoSource.capturerObserver)
        // Requests 854x480 at 30 fps, the same request resumeCapture makes.
        videoCapturer?.startCapture(854, 480, 30)

        val localVideoTrack = peerConnectionFactory!!.createVideoTrack(
            "ARDAMSv0", videoSource
        )
        localVideoTrack.setEnabled(true)
        // localSink must already exist; initWebRtc creates it before calling this method.
        localVideoTrack.addSink(localSink)
        return localVideoTrack
    }

    /**
     * Broadcasts without an intent or extras are logged as errors and ignored, and so are those
     * with no connected active network. Otherwise the isWifiConnected result is compared with
     * networkType. For example, going from 0 to 1 stores 1 and logs true, while later broadcasts
     * that still report 1 log nothing.
     */
    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (intent == null || intent.extras == null) {
                AppLogger.logger.error(
                    RuntimeException("SharedLiveService Unexpected null value during network stat change broadcast receiving")
                )
                return
            }
            val info1 = connectivityManager.activeNetworkInfo
            if (info1 == null || info1.state != NetworkInfo.State.CONNECTED) return

            val type = isWifiConnected(connectivityManager)
            if (networkType != type) {
                networkType = type
                sharedLiveLogger.logNetworkStateChange(networkType == 1)
            }
        }
    }

    /**
     * Frees WebRTC resources, then stops the service. The onDestroy that follows skips a second
     * release because the caller has already set isSharing.
     */
    private fun releaseService() {
        AppLogger.logger.debug("SharedLiveService", "releaseService")
        releaseResources()
        stopForeground(true)
        stopSelf()
    }

    /**
     * Builds the media stack in a fixed order: global WebRTC initialization, EGL context, factory,
     * sinks, camera capturer, audio track, video track, then the handoff to the manager.
     */
    private fun initWebRtc() {
        val initializationOptionsBuilder = PeerConnectionFactory.InitializationOptions.builder(this)
        // Tablets get verbose WebRTC logging through WebRtcLogForwarder and the internal tracer,
        // which releaseResources stops.
        if (appInformation.isTablet()) {
            initializationOptionsBuilder.setInjectableLogger(WebRtcLogForwarder, Logging.Severity.LS_VERBOSE)
            initializationOptionsBuilder.setEnableInternalTracer(true)
        }

        // Field trials are applied only when the provider returns a non-null value.
        webRtcConfigProvider.getFieldTrials()?.let {
            initializationOptionsBuilder.setFieldTrials(it)
        }

        PeerConnectionFactory.initialize(initializationOptionsBuilder.createInitializationOptions())
        
        val options = PeerConnectionFactory.Options()

        rootEglBase = EglBase.create()
        createPeerConnectionFactory(options)


        localSink = RemoteVideoSink()
        remoteSink = RemoteVideoSink()
        // remoteSinks holds only remoteSink and is handed to webRtcManager.setup below.
        remoteSinks = ArrayList<VideoSink>()
        remoteSink?.let {
            remoteSinks.add(it)
        }

        // May leave videoCapturer null when no camera can be opened; createLocalVideoTrack and the
        // capture methods tolerate that.
        videoCapturer = createCapturer(
            FlashlightCamera2Enumerator(applicationContext, flashlightCallback)
        )


        // Mandatory constraints ask for echo cancellation, noise suppression, gain control and a
        // 16000 Hz sample rate, matching the audio module.
        val audioConstraints = MediaConstraints()
        audioConstraints.apply {
            mandatory.add(MediaConstraints.KeyValuePair("echoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("noiseSuppression", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("autoGainControl", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("sampleRate", (16 * 1000).toString()))
        }
        val audioSource = peerConnectionFactory?.createAudioSource(audioConstraints)
        // Both the audio source and this track are null if the factory is null, because both go
        // through safe calls.
        val localAudioTrack = peerConnectionFactory?.createAudioTrack("101", audioSource)

        localVideoTrack = createLocalVideoTrack(videoCapturer)

        // The manager receives the factory, both local tracks and the sink list. The service still
        // disposes the capturer, video source, helper and EGL context itself in releaseResources.
        sharedLiveManager.webRtcManager
            .setup(peerConnectionFactory, localVideoTrack, localAudioTrack, remoteSinks)

        isStarted = true


    }

    /**
     * Tears down in order: stops and disposes the capturer, detaches and drops the sinks, disposes
     * the video source, the capture helper and the EGL context, then stops tracing. It needs
     * initWebRtc to have completed, because remoteSinks, videoSource, surfaceTextureHelper and
     * rootEglBase are lateinit and read directly.
     */
    fun releaseResources() {

        try {
            videoCapturer?.stopCapture()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            // The capturer is disposed and cleared in finally even if stopCapture is interrupted, so
            // the dispose call further down always sees null.
            videoCapturer?.dispose()
            videoCapturer = null
        }

        localSink?.setTarget(null)
        remoteSink?.setTarget(null)
        remoteSinks.clear()
        localSink = null
        remoteSink = null
        videoCapturer?.dispose()

        // A source already in the ENDED state is not disposed again.
        if (videoSource.state() != MediaSource.State.ENDED)
            videoSource.dispose()
        surfaceTextureHelper.dispose()
        peerConnectionFactory = null
        rootEglBase.release()

        PeerConnectionFactory.stopInternalTracingCapture()
        PeerConnectionFactory.shutdownInternalTracer()

        disposable?.run {
            if (!isDisposed) dispose()
        }
    }

    /**
     * Accessor for bound clients; localSink is null before initWebRtc and after release.
     */
    fun getLocalSink(): RemoteVideoSink? = localSink
    
    fun getView() = view

    /**
     * Every bind returns the same LocalBinder.
     */
    override fun onBind(intent: Intent?): IBinder? = binder

    /**
     * Injection runs first so every injected field is usable. The starting network type is
     * recorded before the receiver is registered, so only real changes get logged. The media stack
     * is built before the release guard is reset and audio routing and the notification are set
     * up.
     */
    override fun onCreate() {
        AppLogger.logger.debug("SharedLiveService", "onCreate")
        App.appComponentProvider.getComponent().inject(this)
        super.onCreate()
        sharedLiveManager.listener = sharedLiveListener

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkType = isWifiConnected(cm)

        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        initWebRtc()

        isSharing = false
        audioRouter.requestFocus(1)
        audioRouter.updateSpeakerphone()
        audioRouter.setMicrophoneMute(false)
        notificationCenter.show()
    }

    /**
     * WebRTC resources are released here unless releaseService has already freed them.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppLogger.logger.info("onDestroy")
        if (!isSharing) {
            isSharing = true
            releaseResources()
        }
        audioRouter.abandonFocus()
        // Removes the receiver registered in onCreate, so each create/destroy pair registers it
        // exactly once.
        unregisterReceiver(networkChangeReceiver)
        stopForeground(true)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // Only the notification center is told when the app's task is removed.
        notificationCenter.onAppTaskRemoved()
    }

    /**
     * Gives same-process clients a direct reference to this service instance.
     */
    inner class LocalBinder : Binder() {
        val service: SharedLiveService
            get() = this@SharedLiveService
    }

    /**
     * Ignored until initWebRtc has set isStarted.
     */
    fun onResumeVideo() {
        if(isStarted)
            view?.onResumeVideo()
    }

    /**
     * Restarts capture with the startup request of 854x480 at 30 fps; does nothing without a
     * capturer.
     */
    fun resumeCapture() {
        AppLogger.logger.debug("SharedLiveService", "onStart")
        videoCapturer?.startCapture(854, 480, 30)
    }

    /**
     * Stops capture but keeps the capturer, so resumeCapture can restart it.
     */
    fun pauseCapture() {
        AppLogger.logger.debug("SharedLiveService", "onStop")
        videoCapturer?.stopCapture()
    }

    fun setView(view: SharedLiveFrameCallback?) {
        this.view = view
    }

    /**
     * Switches cameras only when the capturer is a CameraVideoCapturer; otherwise the callback is
     * never invoked.
     */
    fun switchCamera2(callback: CameraVideoCapturer.CameraSwitchHandler) {
        val cameraVideoCapturer = videoCapturer
        if (cameraVideoCapturer is CameraVideoCapturer) {
            cameraVideoCapturer.switchCamera(callback)
        }
    }
}
