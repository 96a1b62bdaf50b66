/*
 * Runs a two-party live video session on screen, including over the lock screen. onStart requests
 * camera and microphone permissions; once they are granted, startLive binds the session service,
 * and the connection callback attaches the local sink and initializes two WebRTC renderers on the
 * service's EGL context. The service and presenter then drive the screen through the view
 * callbacks below, which show invitation and incoming-call sheets and message dialogs, and which
 * rebuild ConstraintSet layouts from isRemoteFullscreen and lastRotation. The presenter's active
 * flag guards against a second start and against late service connections, and each new prompt
 * dismisses the dialogs held in fields. onStop pauses capture and rotation tracking, onStart
 * resumes them, and onDestroy unbinds and stops the service.
 */
package com.brinorel.feature.sharedlive

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.emoji.widget.EmojiAppCompatEditText
import androidx.emoji.widget.EmojiAppCompatTextView
import com.brinorel.App
import com.brinorel.core.PermissionManager
import com.brinorel.core.PermissionManager.PermissionAction
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.AppLogger
import com.brinorel.audio.AppVersionInfo
import com.brinorel.audio.LogWriter
import com.brinorel.data.logger.SharedLiveLogger
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.live.animation.LiveAnimationView
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.chat.pager.ChatPagerView
import com.brinorel.feature.live.header.LiveHeaderView
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesView
import com.brinorel.feature.live.sidecontrols.LiveSideControlsView
import com.brinorel.feature.live.streaming.activities.RotationInfoView
import com.brinorel.feature.live.streaming.engine.RotationObserver
import com.brinorel.feature.live.streaming.engine.RotationUtils
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.LiveQualityView
import com.brinorel.feature.live.streaming.ui.error.LiveError
import com.brinorel.feature.live.streaming.ui.error.LiveErrorRenderer
import com.brinorel.feature.live.streaming.ui.error.LiveErrorScreen
import com.brinorel.feature.live.streaming.viewmodel.LiveErrorViewModel
import com.brinorel.feature.live.streaming.viewmodel.QualityInfo
import com.brinorel.feature.live.watcherlist.LiveWatcherListDialog
import com.brinorel.feature.sharedlive.events.SharedLiveEventListener
import com.brinorel.feature.sharedlive.invite.SharedLiveInviteFragment
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.logger.sysmon.SharedLiveEvent
import com.brinorel.modelcenter.R
import com.brinorel.ui2.playSound
import com.brinorel.ui.KeyboardHeightProvider
import com.brinorel.ui.helpers.AvatarLoader
import com.brinorel.ui.helpers.ViewAnimations
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.StreamInputField
import com.brinorel.ui.view.dialog.MessageDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import net.lanvarel.nanoStream.streamer.util.Rotation
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglRenderer
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame

/**
 * Shared Live activity hosting the real-time multi-participant sharing flow.
 *
 * This activity:
 * - Binds and coordinates with [SharedLiveService]
 * - Renders remote and local video streams using WebRTC [SurfaceViewRenderer]
 * - Reacts to rotation, chat events, participant state, and error conditions
 * - Hosts auxiliary screens such as the invitation flow and watcher list
 *
 * The activity participates in the MVP architecture through [SharedLiveContract.Presenter]
 * and observes service-driven events via [SharedLiveEventListener].
 */
class SharedLiveActivity :
    BaseActivity2<SharedLiveContract.Presenter>(),
    SharedLiveEventListener,
    SharedLiveView {

    /** Provides the intent for [SharedLiveService]. */
    @Inject lateinit var sharedLiveNavigator: SharedLiveNavigator

    /** Helper for centralized permission state evaluation. */
    @Inject lateinit var permissionManager: PermissionManager

    /** Unified renderer for interpreting and displaying error conditions. */
    @Inject lateinit var liveErrorRenderer: LiveErrorRenderer

    /** App build information. */
    @Inject lateinit var appInformation: AppInformation

    /** Logger for lifecycle, rotation, and streaming-related analytics events. */
    @Inject lateinit var sharedLiveLogger: SharedLiveLogger

    /** Writer responsible for capturing local logs when enabled. */
    @Inject lateinit var logWriter: LogWriter

    /** Feature-preference checker for remote-config–driven feature toggles. */
    @Inject lateinit var featureConfigHelper: RemoteConfigManager

    /** WebRTC renderer for the locally captured video feed. */
    private var localRenderer: SurfaceViewRenderer? = null

    /** WebRTC renderer for the remote participant’s video feed. */
    private var remoteRenderer: SurfaceViewRenderer? = null

    /** Fragment for inviting a partner to the shared live. */
    private var invitationFragment: SharedLiveInviteFragment? = null

    /** Bottom-sheet used to ask the user to accept a sharing invitation. */
    private var invitationDialog: BottomSheetDialog? = null

    /** Dialog shown when shared-live session fails to start. */
    private var startFailedDialog: MessageDialog? = null

    /** Dialog shown when an invitation is cancelled. */
    private var cancelledInvitationDialog: MessageDialog? = null

    /** Watcher list dialog shown on demand. */
    private var watcherListFragment: LiveWatcherListDialog? = null

    /** Bottom sheet shown for an incoming video call. */
    private var incomingCallDialog: BottomSheetDialog? = null

    /** Indicates which camera is currently in use for local rendering. */
    private var isFrontCamera = true

    /** Whether the remote participant's video is shown. */
    private var isRemoteFullscreen = false

    /** Guards against concurrent camera switch requests. */
    @Volatile
    private var isSwitchingCamera = false

    /**
     * Guards analytic logging so we only record the first arrival of remote frames.
     */
    private var hasRemoteFrame = false

    /**
     * Guards analytic logging so we only record the first arrival of local frames.
     */
    private var hasLocalFrame = false

    /**
     * Emits rotation events based on device orientation.
     * Handles both dynamic layout rotation and UI overlays.
     */
    private var orientationListener: RotationObserver? = null

    /** Last rotation applied to the UI. */
    private var lastRotation: Rotation? = null

    /**
     * Virtual keyboard detector. Ensures the chat input stays above the keyboard.
     */
    private var keyboardHelper: KeyboardHeightProvider? = null

    /** Intent used to bind and stop [SharedLiveService]. */
    private lateinit var videoCallServiceIntent: Intent

    /** Connection used to bind [SharedLiveService]. */
    private lateinit var serviceConnection: ServiceConnection

    /** The bound live session service, or null while not connected. */
    private var sharedLiveService: SharedLiveService? = null

    /**
     * Allows the activity to appear on top of the keyguard.
     *
     * What this does:
     * - Allows the activity to show even when the device is locked.
     * - Turns the screen on automatically if necessary.
     * - Also applies the window flags to show over the lockscreen, turn the screen on and dismiss the keyguard.
     */
    private fun setupLockScreenFlags() {
        // setShowWhenLocked and setTurnScreenOn exist only from API 27 (O_MR1), so they are called
        // only on those versions; older devices rely on the window flags below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
        // These window flags are added on every API level, so on API 27 and later both mechanisms
        // are applied together.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
        )
    }

    /**
     * Configures scaling and Z-ordering of the video renderers.
     */
    private fun updateVideoZOrder() {
        // Aspect-fill is used for matching and mismatching orientation alike, so the remote video
        // fills its view and is cropped rather than letterboxed.
        remoteRenderer?.setScalingType(
            RendererCommon.ScalingType.SCALE_ASPECT_FILL,
            RendererCommon.ScalingType.SCALE_ASPECT_FILL,
        )

        // Both renderers are SurfaceViews; marking only the local one as a media overlay places it
        // above the remote surface wherever the two overlap.
        localRenderer?.setZOrderMediaOverlay(true)
        remoteRenderer?.setZOrderMediaOverlay(false)
    }

    /**
     * Shows the rotation info overlay, turned to match the device, when not in portrait.
     */
    private fun updateRotationOverlay(rotation: Rotation) {
        // RotationUtils decides which rotations count as portrait; the overlay is hidden for those
        // and shown for all others.
        if (RotationUtils.isPortraitRotation(rotation)) {
            ViewUtils.hide(findViewById<RotationInfoView>(R.id.llRotationInfoOverlay))
        } else {
            ViewUtils.show(findViewById<RotationInfoView>(R.id.llRotationInfoOverlay))
            // The overlay turns 270 degrees for ROTATION_180 and 90 degrees for any other
            // non-portrait rotation. requestLayout follows so the rotated bounds are measured
            // again.
            findViewById<RotationInfoView>(R.id.llRotationInfoOverlay).rotation =
                if (rotation == Rotation.ROTATION_180) 270F else 90F
            findViewById<RotationInfoView>(R.id.llRotationInfoOverlay).requestLayout()
        }
    }

    /**
     * Binds the Activity to [SharedLiveService].
     */
    private fun bindVideoService() {
        // The renderer views must be cached first; the connection callback later uses
        // localRenderer as the sink target and initializes both renderers.
        findVideoViews()
        // The navigator's intent is kept in a field so that onDestroy can unbind and stop the same
        // service.
        videoCallServiceIntent = sharedLiveNavigator.startSharedLiveService(this)
        createServiceConnection()
        // Flags 0 means no BIND_AUTO_CREATE, so onServiceConnected arrives only once the service
        // is running by other means.
        bindService(
            videoCallServiceIntent,
            serviceConnection,
            0,
        )
        // Z-order and scaling are set on the views right away and do not wait for the service
        // connection.
        updateVideoZOrder()
        // The active flag is set before the connection callback can run on the main thread; that
        // callback drops any connection that arrives while the presenter is inactive.
        presenter.setActive(true)
    }

    /** Creates the service binding callback. */
    private fun createServiceConnection() {
        // A new connection object is created on each bind. onDestroy unbinds whichever connection
        // was created last.
        serviceConnection =
            object : ServiceConnection {
                override fun onServiceConnected(
                    name: ComponentName,
                    service: IBinder,
                ) {
                    AppLogger.info("SharedLiveActivity", "onServiceConnected")

                    // Ignore the connection when the presenter is no longer active.
                    if (!presenter.isActive()) return

                    // The cast assumes the service returns its LocalBinder; any other binder type
                    // throws ClassCastException here.
                    val binder = service as SharedLiveService.LocalBinder
                    sharedLiveService = binder.service

                    // The normal path registers the view, resumes video and points the local sink
                    // at localRenderer, then returns. If the service or its sink is null, it falls
                    // through to the recorded exception.
                    if (sharedLiveService != null) {
                        // Inject reference for service-to-activity callbacks
                        sharedLiveService?.setView(this@SharedLiveActivity)
                        // Resume or initialize the video pipeline.
                        sharedLiveService?.onResumeVideo()

                        // Ensure the local video renderer is connected.
                        val localSink = sharedLiveService?.getLocalSink()
                        // With no local sink, the camera feed has no target, but the renderers are
                        // still initialized below.
                        if (localSink != null) {
                            localSink.target = localRenderer
                            initVideoViews()
                            return
                        }
                    }
                    // This is reached only when the service or its local sink is null. An
                    // exception is recorded and the views are still initialized, so remote
                    // rendering can proceed.
                    AppLogger.recordException(
                        RuntimeException("Shared Live Service is not initialized"),
                    )
                    initVideoViews()
                }

                /** Fired when the service binder is lost unexpectedly. */
                override fun onServiceDisconnected(name: ComponentName) {
                    AppLogger.info("SharedLiveActivity", "onServiceDisconnected")
                    // Detaching the view first stops the service from calling back into this
                    // activity through a stale reference.
                    sharedLiveService?.setView(null)
                    sharedLiveService = null
                    // Dropping the renderer references turns later renderer calls into no-ops
                    // until bindVideoService looks the views up again.
                    localRenderer = null
                    remoteRenderer = null
                }
            }
    }

    /** Initializes renderers with the shared EGL context. */
    private fun initVideoViews() {
        AppLogger.info("SharedLiveActivity", "Activity initVideoViews")
        // Both renderers share the service's EGL context. When the service is null, that argument
        // is null as well.
        localRenderer?.init(
            sharedLiveService?.rootEglBase?.eglBaseContext,
            null,
        )
        remoteRenderer?.init(
            sharedLiveService?.rootEglBase?.eglBaseContext,
            null,
        )
        // A scale of 1f asks for full-size bitmaps. The listener only flips a flag and logs, so
        // the bitmap itself is unused.
        localRenderer?.addFrameListener(
            object : EglRenderer.FrameListener {
                /**
                 * Called when the renderer draws a frame of the local camera.
                 *
                 * Logs an analytics event for the first local frame only.
                 *
                 * @param frameBitmap Snapshot of the frame as a Bitmap.
                 */
                override fun onFrame(frameBitmap: Bitmap) {
                    // hasLocalFrame and hasRemoteFrame are only ever set to true, so each
                    // first-frame event is logged at most once per activity instance.
                    if (!hasLocalFrame) {
                        hasLocalFrame = true
                        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.RECEIVE_LOCAL_VIDEO_DATA)
                    }
                }
            },
            1f,
        )

        // The remote listener mirrors the local one, with its own flag, so the two first-frame
        // events are logged independently.
        remoteRenderer?.addFrameListener(
            object : EglRenderer.FrameListener {
                /**
                 * Called when the renderer draws a frame received from the remote peer.
                 *
                 * Logs an analytics event for the first remote frame only.
                 *
                 * @param frameBitmap Snapshot of the frame as a Bitmap.
                 */
                override fun onFrame(frameBitmap: Bitmap) {
                    if (!hasRemoteFrame) {
                        hasRemoteFrame = true
                        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.RECEIVE_REMOTE_VIDEO_DATA)
                    }
                }
            },
            1f,
        )
    }

    /** Locates and caches the video rendering views. */
    private fun findVideoViews() {
        // The IDs are looked up on every bind, which restores the references that
        // onServiceDisconnected cleared.
        localRenderer = findViewById(R.id.localGlSurfaceView)
        remoteRenderer = findViewById(R.id.remoteGlSurfaceView)
    }

    /** Begins the actual live/video process after permissions are granted. */
    private fun startLive() {
        // The log file opens only when logging is enabled in the build and remote config enables
        // the writer. onStop closes it under the same two conditions, and a failed open is logged
        // and does not stop the session.
        if (AppVersionInfo.isLoggingEnabled() && featureConfigHelper.isLogWriterEnabled) {
            try {
                logWriter.open("shared_live_log")
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }

        // Prevent reinitializing live session if already running.
        if (presenter.isActive()) return
        // startLive can be reached from both the onGranted callback and
        // onRequestPermissionsResult. The isActive guard above keeps the service from being bound
        // twice.
        bindVideoService()
        presenter.startLive()
    }

    /** Sets up the keyboard height listener that keeps the chat input above the keyboard. */
    private fun setupKeyboardListener() {
        // An earlier provider is closed before a new one is made, so two providers never report
        // heights at the same time.
        keyboardHelper?.close()

        // The provider is shown before the listener is attached, and is kept in keyboardHelper so
        // that onDestroy can close it.
        val provider = KeyboardHeightProvider(window, this)
        provider.show()

        provider.setListener(
            object : KeyboardHeightProvider.KeyboardHeightListener {
                /**
                 * Called whenever keyboard height changes —
                 * either opening, closing, or resizing.
                 *
                 * @param keyboardHeight Height of the keyboard in pixels.
                 * 0 when fully closed.
                 */
                override fun onKeyboardHeightChanged(keyboardHeight: Int) {
                    // Keyboard visible — push message input upward.
                    if (keyboardHeight > 0) {
                        // Bottom padding equal to the keyboard height lifts the field's content
                        // above the keyboard. For example, a 700 px keyboard gives 700 px of
                        // padding.
                        findViewById<StreamInputField>(R.id.inputField).setPadding(
                            0,
                            0,
                            0,
                            keyboardHeight,
                        )
                    } else {
                        // Keyboard hidden — reset padding and hide the input view.
                        findViewById<StreamInputField>(R.id.inputField).setPadding(0, 0, 0, 0)
                        // A height of 0 means the keyboard is closed. The input field is hidden,
                        // and only the ivKeyboard click shows it again.
                        ViewUtils.hide(findViewById<StreamInputField>(R.id.inputField))
                    }
                }
            },
        )
        // The new provider is stored only after its listener is set, so the next call closes this
        // instance.
        keyboardHelper = provider
    }

    /**
     * Applies rotation to the UI.
     *
     * Behavior:
     * - If multi-live rotation feature is enabled → switch between [applyPortraitLayout]
     *   and [applyLandscapeLayout] depending on the device rotation.
     * - Otherwise → show a rotation overlay instead of relayout.
     *
     * @param rotation Current device rotation.
     */
    private fun rotate(rotation: Rotation) {
        // The rotation is stored even when the overlay path runs, so setAudioMuted can apply it
        // again later.
        lastRotation = rotation
        // With the remote flag enabled, the video views are relaid out. Otherwise the layout stays
        // as it is and only the rotation overlay changes.
        if (featureConfigHelper.isMultiLiveRotationEnabled()) {
            if (RotationUtils.isPortraitRotation(rotation)) {
                applyPortraitLayout()
            } else {
                applyLandscapeLayout()
            }
        } else {
            updateRotationOverlay(rotation)
        }
    }

    /**
     * Ensures the [watcherListFragment] instance exists before being used.
     *
     * This prevents null references when showing the fragment later.
     */
    private fun ensureWatcherList() {
        // The dialog is created lazily once and reused, so isAdded checks in callers refer to the
        // same instance.
        if (watcherListFragment == null) {
            watcherListFragment = LiveWatcherListDialog()
        }
    }

    /**
     * Applies a layout optimized for horizontal orientation.
     * Uses a center guideline to split screen in two (left/right videos).
     */
    private fun applyLandscapeLayout() {
        // Cloning the current parent constraints keeps every other view's constraints and changes
        // only the connections set below.
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.clStreamParent))

        // Both branches tie the remote view's left edge to gCenterLandscape and the local view's
        // top and bottom to the parent. They differ only in the local view's right anchor, which
        // is the guideline here and the parent's right in the else branch.
        if (isRemoteFullscreen) {
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.LEFT,
                R.id.gCenterLandscape,
                ConstraintSet.LEFT,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.TOP,
                R.id.clStreamParent,
                ConstraintSet.TOP,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.BOTTOM,
                R.id.clStreamParent,
                ConstraintSet.BOTTOM,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.RIGHT,
                R.id.gCenterLandscape,
                ConstraintSet.RIGHT,
                0,
            )
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.TOP,
                R.id.clStreamParent,
                ConstraintSet.TOP,
                0,
            )
        } else {
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.LEFT,
                R.id.gCenterLandscape,
                ConstraintSet.LEFT,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.TOP,
                R.id.clStreamParent,
                ConstraintSet.TOP,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.BOTTOM,
                R.id.clStreamParent,
                ConstraintSet.BOTTOM,
                0,
            )
            // Here the local view's right edge follows the parent's right instead of the center
            // guideline.
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.RIGHT,
                R.id.clStreamParent,
                ConstraintSet.RIGHT,
                0,
            )
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.TOP,
                R.id.clStreamParent,
                ConstraintSet.TOP,
                0,
            )
        }
        // applyTo rewrites the constraints of the children of clStreamParent in a single pass.
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clStreamParent))
    }

    /**
     * Applies a layout optimized for vertical orientation.
     * Uses top/bottom halves for remote/local streams.
     */
    private fun applyPortraitLayout() {
        // As in the landscape version, the clone keeps all existing constraints and only the
        // listed connections are replaced.
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.clStreamParent))
        // In this branch, the remote view's top is tied to gCenter and the local view's bottom
        // ends at gCenter, splitting the screen at that guideline.
        if (isRemoteFullscreen) {
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.TOP,
                R.id.gCenter,
                ConstraintSet.TOP,
                0,
            )
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.LEFT,
                R.id.clStreamParent,
                ConstraintSet.LEFT,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.TOP,
                R.id.clStreamParent,
                ConstraintSet.TOP,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.RIGHT,
                R.id.clStreamParent,
                ConstraintSet.RIGHT,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.BOTTOM,
                R.id.gCenter,
                ConstraintSet.BOTTOM,
                0,
            )
        } else {
            // When isRemoteFullscreen is false, the local view stretches to the parent's right and
            // bottom edges.
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.RIGHT,
                R.id.clStreamParent,
                ConstraintSet.RIGHT,
                0,
            )
            constraintSet.connect(
                R.id.localGlSurfaceView,
                ConstraintSet.BOTTOM,
                R.id.clStreamParent,
                ConstraintSet.BOTTOM,
                0,
            )
            // The remote view's top is tied to the parent's bottom edge in this branch.
            constraintSet.connect(
                R.id.remoteGlSurfaceView,
                ConstraintSet.TOP,
                R.id.clStreamParent,
                ConstraintSet.BOTTOM,
                0,
            )
        }
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clStreamParent))
    }

    /** Displays a blocking dialog when starting a shared live session fails. */
    override fun showSharingError(partnerName: String) {
        // The dialog is kept in a field so that a later invitation or incoming call can dismiss
        // it.
        startFailedDialog =
            MessageDialog(
                context = this,
                title = getString(R.string.live_couldnt_start_multi_live_dialog_title),
                message =
                    getString(R.string.live_couldnt_start_multi_live_dialog_body, partnerName),
                positiveText = getString(R.string.alert_ok_button),
                showNegative = false,
            )
        startFailedDialog?.show()
    }

    /**
     * This hides the keyboard button ivKeyboard; showConnecting shows it again.
     */
    override fun hideLoading() = ViewUtils.hide(findViewById<ImageView>(R.id.ivKeyboard))

    override fun setMicEnabled(enabled: Boolean) {
        // The enabled flag sets the visibility of the quality view.
        ViewUtils.setVisibility(findViewById<LiveQualityView>(R.id.qualityView), enabled)
    }

    /** Shows the error screen for the given error data. */
    fun showLiveError(liveErrorVM: LiveErrorViewModel) {
        // The error content is set before the views are switched, so the screen shows this error
        // once visible.
        findViewById<LiveErrorScreen>(R.id.liveErrorView).setError(liveErrorVM)
        // showLoading shows the header, chat and side controls and enables rotation tracking. The
        // three hide calls must come after it so that those views end up hidden.
        showLoading()
        ViewUtils.hide(findViewById<LiveHeaderView>(R.id.liveHeaderView))
        ViewUtils.hide(findViewById<ChatPagerView>(R.id.liveChatPagerView))
        ViewUtils.hide(findViewById<LiveSideControlsView>(R.id.liveSideControlsView))
    }

    /** Shows an incoming sharing invitation as a bottom sheet. */
    override fun showSharingInvitation(onSharingInvitation: SharedLiveEventVM.OnSharingInvitation) {
        // Every incoming invitation is logged, including those that replace a sheet already on
        // screen.
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.INVITATION_INCOMING)
        // Any earlier invite fragment, invitation sheet, cancelled-invitation dialog and
        // start-failed dialog are dismissed, so only this sheet remains. The incoming-call sheet
        // is left as it is.
        invitationFragment?.dismiss()
        invitationDialog?.dismiss()
        cancelledInvitationDialog?.dismiss()
        startFailedDialog?.dismiss()
        invitationDialog = null
        invitationDialog =
            BottomSheetDialog(this, R.style.TranslucentBottomSheetDialog)
                .apply {
                    // Back press and outside taps cannot close the sheet, so only the Accept and
                    // Decline listeners dismiss it.
                    setCancelable(false)
                    setContentView(
                        this@SharedLiveActivity.layoutInflater
                            .inflate(R.layout.dialog_incomming_multi_stream_invitation, null)
                            .also {
                                // firstOrNull yields null when participants is null or empty, and
                                // that null is what the format string receives.
                                it
                                    .findViewById<EmojiAppCompatTextView>(R.id.tvDescription)
                                    .text =
                                    getString(
                                        R.string.live_multi_live_invitation_description,
                                        onSharingInvitation.data.participants?.firstOrNull(),
                                    )
                                // Inside apply, this is the BottomSheetDialog itself, which the
                                // listener dismisses after notifying the presenter;
                                // this@SharedLiveActivity supplies the presenter and logger.
                                it
                                    .findViewById<AppCompatButton>(R.id.btnAcceptInvite)
                                    .setOnClickListener(
                                        AcceptInvitationListener(
                                            this,
                                            this@SharedLiveActivity,
                                            onSharingInvitation,
                                        ),
                                    )
                                it
                                    .findViewById<AppCompatButton>(R.id.btnDeclineInvite)
                                    .setOnClickListener(
                                        DeclineInvitationListener(
                                            this,
                                            this@SharedLiveActivity,
                                            onSharingInvitation,
                                        ),
                                    )
                            },
                    )
                }
        // show runs after the content and both listeners are set.
        invitationDialog?.show()
    }

    /** Presents the end-session confirmation view. */
    override fun finishView() {
        // The presenter ends the live only through the positive button. This dialog is not stored,
        // so other flows do not dismiss it.
        MessageDialog(
            context = this,
            title = getString(R.string.live_end_confirmation_title),
            message = getString(R.string.live_end_confirmation_body),
            positiveText = getString(R.string.live_end_confirmation_end),
            onPositiveClick = { presenter.endLive() },
        ).show()
    }

    /** Shows the watcher list for the given chat item. */
    @Synchronized
    override fun addChatMessage(chatItemVM: ChatMessage) {
        // @Synchronized locks on the activity instance, which serializes this method with
        // onSharingStarted.
        ensureWatcherList()
        watcherListFragment?.apply {
            // show is called only when not already added; the same tag is used as in onSharingStarted.
            if (!isAdded) {
                // isAdded keeps the fragment from being shown a second time. A repeated show with
                // the same instance would throw.
                show(
                    supportFragmentManager,
                    "VIEWERS_LIST",
                )
            }
            // The chat message is passed to the dialog whether it was just shown or was already
            // visible.
            setChatMessage(chatItemVM)
        }
        ViewUtils.hide(findViewById<LiveHeaderView>(R.id.liveHeaderView))
        ViewUtils.hide(findViewById<ChatPagerView>(R.id.liveChatPagerView))
        ViewUtils.hide(findViewById<LiveSideControlsView>(R.id.liveSideControlsView))
    }

    /**
     * Handles end-of-session cleanup.
     *
     * If [isFinishActivity] is true, closes the activity entirely.
     */
    override fun setCameraEnabled(isFinishActivity: Boolean) {
        // The session end is logged every time this runs, whether or not the activity then
        // finishes.
        AppLogger.info("SharedLiveActivity", "Activity onLiveEnded finishActivity = $isFinishActivity")
        sharedLiveLogger.logSimpleEvent(SharedLiveEvent.END_SHARED_LIVE)
        // Each renderer is cleared and then released. A later connection callback initializes them
        // again through initVideoViews.
        localRenderer?.let {
            it.clearImage()
            it.release()
        }
        remoteRenderer?.let {
            it.clearImage()
            it.release()
        }
        // When isFinishActivity is false, the activity stays open with released renderers.
        if (isFinishActivity) {
            finish()
        }
    }

    /** Displays a message dialog indicating removal from shared stream. */
    override fun showMessage(partnerName: String) {
        MessageDialog(
            context = this,
            title = getString(R.string.live_remove_from_multi_live_dialog_title),
            message =
                getString(
                    R.string.live_remove_from_multi_live_dialog_body,
                    partnerName,
                ),
            positiveText = getString(R.string.live_floating_menu_remove),
            onPositiveClick = { presenter.removeParticipant() },
        ).show()
    }

    /**
     * The explicit super<SharedLiveView> is needed to pick the SharedLiveView default
     * implementation, since the activity has more than one supertype.
     */
    override fun handleDefaultAction() {
        super<SharedLiveView>.handleDefaultAction()
    }

    /** Shows the invite screen. */
    override fun onSharingStopped() {
        // An existing invite fragment is reused. A new one is created only when none exists.
        invitationFragment =
            invitationFragment ?: SharedLiveInviteFragment()
        // A null tag is used here, unlike the "VIEWERS_LIST" tag of the watcher list.
        invitationFragment?.show(supportFragmentManager, null)
    }

    /** Adjusts the layout based on whether a pinned message is displayed. */
    override fun setScreenSharing(isPinned: Boolean) {
        // The flag decides how the pinned messages view and the chat pager are stacked at the
        // bottom of clStreamParent.
        AppLogger.info("SharedLiveActivity", "showPinnedMessage show:$isPinned")
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.clStreamParent))
        // Both bottom constraints are cleared before reconnecting, so an anchor from the previous
        // state cannot remain and conflict.
        constraintSet.clear(R.id.pinnedMessagesView, ConstraintSet.BOTTOM)
        constraintSet.clear(R.id.liveChatPagerView, ConstraintSet.BOTTOM)
        // When pinned, the pinned view sits one size_16pt margin above the parent's bottom and the
        // chat pager's bottom rests on the pinned view's top.
        if (isPinned) {
            constraintSet.connect(
                R.id.pinnedMessagesView,
                ConstraintSet.BOTTOM,
                R.id.clStreamParent,
                ConstraintSet.BOTTOM,
                resources.getDimension(R.dimen.size_16pt).toInt(),
            )
            constraintSet.connect(
                R.id.liveChatPagerView,
                ConstraintSet.BOTTOM,
                R.id.pinnedMessagesView,
                ConstraintSet.TOP,
                0,
            )
        } else {
            // When not pinned, the pinned view's bottom is tied to the parent's top and the chat
            // pager runs down to the parent's bottom.
            constraintSet.connect(
                R.id.pinnedMessagesView,
                ConstraintSet.BOTTOM,
                R.id.clStreamParent,
                ConstraintSet.TOP,
                resources.getDimension(R.dimen.size_16pt).toInt(),
            )
            constraintSet.connect(
                R.id.liveChatPagerView,
                ConstraintSet.BOTTOM,
                R.id.clStreamParent,
                ConstraintSet.BOTTOM,
                0,
            )
        }
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.clStreamParent))
    }

    /**
     * The renderer receives the activity as context and decides how the error is shown.
     */
    override fun showErrorDialog(liveError: LiveError) {
        liveErrorRenderer.render(this, liveError)
    }

    /**
     * This shows the keyboard button ivKeyboard, which hideLoading hides.
     */
    override fun showConnecting() = ViewUtils.show(findViewById<ImageView>(R.id.ivKeyboard))

    override fun hideConnecting() {
        // The service is copied to a local val so the null check and the call use the same
        // instance even if the field is cleared in between.
        val service = sharedLiveService
        // isSwitchingCamera is volatile because it is cleared in the switch callbacks. Calls made
        // while a switch is pending, or while no service is bound, do nothing.
        if (!isSwitchingCamera && service != null) {
            // The flag is set before the asynchronous switch starts and is cleared in both the
            // done and the error callback.
            isSwitchingCamera = true
            service.switchCamera2(object : CameraVideoCapturer.CameraSwitchHandler {
                // On success, the flag is released, the front-camera flag is toggled and the local
                // view is mirrored only for the front camera. For example, starting with front
                // true, one switch gives false, and mirroring turns off.
                override fun onCameraSwitchDone(isFrontFacing: Boolean) {
                    isSwitchingCamera = false
                    this@SharedLiveActivity.isFrontCamera = !this@SharedLiveActivity.isFrontCamera
                    localRenderer?.setMirror(isFrontCamera)
                    sharedLiveLogger.logCameraSwitched(isFrontCamera)
                }
                // A failed switch only releases the guard; the camera flag and mirroring stay as
                // they were.
                override fun onCameraSwitchError(errorDescription: String?) {
                    isSwitchingCamera = false
                }
            })
        }
    }

    /** Injects activity dependencies using the DI container. */
    override fun injectDependencies() {
        // The fields marked @Inject are filled here.
        App.AppComponentProvider.get().inject(this)
    }

    override fun showLoadingOnParticipant(
        show: Boolean,
        canceled: Boolean,
    ) {
        // The body runs on the UI thread, directly if already there and posted otherwise, so
        // callers on other threads can use this method.
        runOnUiThread {
            if (show) {
                ViewUtils.show(findViewById<View>(R.id.vBgCameraLoading))
                // show=true with canceled=true displays the loading background but hides the
                // spinner; with canceled=false both are visible.
                ViewUtils.setVisibility(findViewById<ProgressBar>(R.id.ivCameraLoading), !canceled)
            } else {
                // Hiding the loading state also makes the remote video view visible again.
                ViewUtils.show(findViewById<SurfaceViewRenderer>(R.id.remoteGlSurfaceView))
                ViewUtils.hide(findViewById<View>(R.id.vBgCameraLoading))
                ViewUtils.hide(findViewById<ProgressBar>(R.id.ivCameraLoading))
            }
        }
    }

    @Synchronized
    override fun onSharingStarted() {
        ensureWatcherList()
        // takeIf skips show when the dialog is already added. The tag matches the one used in
        // addChatMessage.
        watcherListFragment?.takeIf { !it.isAdded }?.show(supportFragmentManager, "VIEWERS_LIST")
        ViewUtils.hide(findViewById<LiveHeaderView>(R.id.liveHeaderView))
        ViewUtils.hide(findViewById<ChatPagerView>(R.id.liveChatPagerView))
        ViewUtils.hide(findViewById<LiveSideControlsView>(R.id.liveSideControlsView))
    }

    /**
     * This returns the same parent layout that the rotation and pinned-message ConstraintSets are
     * applied to.
     */
    override fun getStreamContainer(): ConstraintLayout = findViewById(R.id.clStreamParent)

    override fun setSpeakerEnabled(enabled: Boolean) {
        // Read-only mode follows the inverse of the flag, so enabled=false makes pinned messages
        // read-only.
        findViewById<PinnedMessagesView>(R.id.pinnedMessagesView).setReadOnly(!enabled)
    }

    override fun onVideoFrame(videoFrame: VideoFrame) {
        // Frames pushed by the service are drawn directly. Nothing is drawn while remoteRenderer
        // is null, for example after a disconnect.
        remoteRenderer?.onFrame(videoFrame)
    }

    /** Hides loading UI on a participant’s video block. */
    override fun hideCameraLoading() = showLoadingOnParticipant(false, false)

    /** Dismisses the sharing invitation bottom sheet. */
    override fun dismissInvitation() {
        // The field is nulled after dismissal, so later dismiss calls on it are no-ops.
        invitationDialog?.dismiss()
        invitationDialog = null
    }

    override fun hideReconnecting() {
        // The service is bound again only when the presenter is inactive, which avoids a second
        // connection.
        if (!presenter.isActive()) {
            bindVideoService()
        }
        // startLive on the presenter runs in both cases, whether or not a new bind was needed.
        presenter.startLive()
    }

    override fun mirrorLocalVideo() {
        // This forces mirroring on regardless of isFrontCamera; a later camera switch sets
        // mirroring from the flag again.
        localRenderer?.setMirror(true)
    }

    override fun showEnded() {
        // Only the invite fragment is dismissed. Other open dialogs stay.
        invitationFragment?.dismiss()
    }

    override fun setRemoteVideo(b: QualityInfo) {
        // The quality view is updated on the UI thread because the caller's thread is not assumed.
        runOnUiThread {
            findViewById<LiveQualityView>(R.id.qualityView).showQuality(b)
        }
    }

    override fun setAudioMuted(b: Boolean) {
        // The flag is stored before relayout because both layout methods read isRemoteFullscreen.
        isRemoteFullscreen = b
        if (b) {
            // When the flag turns on, the remote view is cleared so a stale last frame is not
            // shown.
            findViewById<SurfaceViewRenderer>(R.id.remoteGlSurfaceView).clearImage()
        }
        // With remote rotation disabled, the portrait layout is always used.
        if (!featureConfigHelper.isMultiLiveRotationEnabled()) {
            applyPortraitLayout()
        } else {
            // With rotation enabled, the last rotation is applied again. Portrait is the fallback
            // before any rotation has been seen.
            lastRotation?.let { rotate(it) } ?: applyPortraitLayout()
        }

        // The remote view is visible exactly when the flag is true. While remoteRenderer is null,
        // visibility is left alone.
        remoteRenderer?.let { ViewUtils.setVisibility(it, b) }
    }

    override fun onViewReleased() {
        // This undoes showLiveError: the error screen is hidden and the three views it hid are
        // shown again.
        ViewUtils.hide(findViewById<LiveErrorScreen>(R.id.liveErrorView))
        ViewUtils.show(findViewById<LiveHeaderView>(R.id.liveHeaderView))
        ViewUtils.show(findViewById<ChatPagerView>(R.id.liveChatPagerView))
        ViewUtils.show(findViewById<LiveSideControlsView>(R.id.liveSideControlsView))
    }

    override fun showLoading() {
        // The loading view is hidden while header, chat and side controls are shown.
        ViewUtils.hide(findViewById<LiveLoadingView>(R.id.liveLoadingView))

        ViewUtils.show(findViewById<LiveHeaderView>(R.id.liveHeaderView))
        ViewUtils.show(findViewById<ChatPagerView>(R.id.liveChatPagerView))
        ViewUtils.show(findViewById<LiveSideControlsView>(R.id.liveSideControlsView))

        // The observer is created only once and kept for later calls. onStart and onStop use the
        // same instance to enable and disable it.
        if (orientationListener == null) {
            // The observer gets the production flag, this context and the remote rotation toggle,
            // read once when the observer is created.
            orientationListener = RotationObserver(appInformation.isProduction(), this, null, 2, featureEnabled = featureConfigHelper.isMultiLiveRotationEnabled())
            orientationListener?.setRotationListener(this::rotate)
        }
        // The observer is enabled on every call, whether it was just created or already existed.
        orientationListener?.enable()
    }

    /** Switches between the nested overlay mode and the normal stream UI. */
    override fun setVideoMuted(muted: Boolean) {
        // muted=true fades in the nested container, shows back instead of close, and animates the
        // chat guideline. The else branch reverses each step.
        if (muted) {
            ViewAnimations.fadeIn(
                findViewById<ConstraintLayout>(R.id.clNestedContainer),
                R.color.black_63,
            )

            ViewUtils.hide(findViewById<ImageView>(R.id.ivClose))
            ViewUtils.show(findViewById<ImageView>(R.id.ivBack))
            // The two guideline calls use the same fractions, 0.4f and 0.2f, in opposite order, so
            // the two branches undo each other.
            ViewAnimations.animateGuideline(
                findViewById<Guideline>(R.id.glChat),
                0.4f,
                0.2f,
            )
        } else {
            ViewUtils.show(findViewById<ImageView>(R.id.ivClose))
            ViewUtils.hide(findViewById<ImageView>(R.id.ivBack))
            ViewAnimations.fadeOut(
                findViewById<ConstraintLayout>(R.id.clNestedContainer),
                R.color.black_63,
            )
            ViewAnimations.animateGuideline(
                findViewById<Guideline>(R.id.glChat),
                0.2f,
                0.4f,
            )
        }
    }

    /**
     * super is not called, so system back does not finish the activity by itself; the presenter
     * decides what happens.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than portrait, including undefined, is logged as false.
        sharedLiveLogger.logOrientationChange(
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT,
        )
    }

    /** Initializes the activity UI and its listeners. */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_live)

        findViewById<LiveHeaderView>(R.id.liveHeaderView).bindLifecycle(lifecycle)
        findViewById<LiveSideControlsView>(R.id.liveSideControlsView).bindLifecycle(lifecycle)
        findViewById<ChatPagerView>(R.id.liveChatPagerView).bindLifecycle(lifecycle)
        findViewById<LiveAnimationView>(R.id.liveAnimationView).bindLifecycle(lifecycle)
        findViewById<PinnedMessagesView>(R.id.pinnedMessagesView).bindLifecycle(lifecycle)

        // The screen is kept on and the window is made fullscreen for the whole session.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            presenter.onCloseClicked()
        }
        // The lock-screen flags are set during creation so the activity can appear over the
        // keyguard from the start.
        setupLockScreenFlags()
        ViewUtils.show(findViewById<ConstraintLayout>(R.id.clStreamParent))
        localRenderer?.let { ViewUtils.show(it) }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            presenter.onBackClicked()
            ViewUtils.hide(findViewById<ImageView>(R.id.ivBack))
        }
        // Taps on the stream area go to the presenter.
        findViewById<ConstraintLayout>(R.id.clStreamParent).setOnClickListener { presenter.onStreamClicked() }
        // The keyboard button shows the input field, focuses it and opens the soft keyboard on the
        // inner EmojiAppCompatEditText.
        findViewById<ImageView>(R.id.ivKeyboard).setOnClickListener {
            ViewUtils.show(findViewById<StreamInputField>(R.id.inputField))
            findViewById<StreamInputField>(R.id.inputField).requestFocus()

            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                findViewById<StreamInputField>(R.id.inputField).findViewById<EmojiAppCompatEditText>(
                    R.id.etInput,
                ),
                0,
            )
        }

        // The text is read and converted to a String before the field is cleared, so the presenter
        // receives it unaffected by the clearing.
        findViewById<StreamInputField>(R.id.inputField).findViewById<TextView>(R.id.tvSend).setOnClickListener {
            presenter.sendMessage(
                findViewById<StreamInputField>(R.id.inputField).findViewById<EmojiAppCompatEditText>(
                    R.id.etInput,
                ).text.toString(),
            )
            // The input is emptied after each send, including when the text was empty.
            findViewById<StreamInputField>(R.id.inputField).findViewById<EmojiAppCompatEditText>(R.id.etInput).setText(
                "",
            )
        }
        // The keyboard provider is set up last, after all views and listeners are ready.
        setupKeyboardListener()
    }

    /** Unbinds and stops the service and releases the keyboard helper. */
    override fun onDestroy() {
        // Both lateinit fields are set only in bindVideoService, which runs only after permissions
        // are granted; the isInitialized checks avoid UninitializedPropertyAccessException when
        // the activity ends before that.
        super.onDestroy()
        // Unbinding uses the last connection that was created.
        if (::serviceConnection.isInitialized) {
            unbindService(serviceConnection)
        }
        // stopService uses the same intent that was used for binding.
        if (::videoCallServiceIntent.isInitialized) {
            stopService(videoCallServiceIntent)
        }
        // The presenter is marked inactive after unbinding, so a connection callback that still
        // arrives is ignored.
        presenter.setActive(false)
        keyboardHelper?.close()
    }

    /**
     * Handles camera/mic permission results.
     * Starts live session or finishes the activity depending on the result.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 is the request code passed in onStart. Results with any other code are ignored here.
        if (requestCode == 100) {
            // When granted, startLive runs; its isActive guard prevents a second bind if onGranted
            // already started the session. When denied, the activity finishes.
            permissionManager.handleResults(grantResults) { actionResult ->
                when (actionResult) {
                    is PermissionAction.PermissionGranted -> startLive()
                    is PermissionAction.PermissionDenied -> finish()
                }
            }
        }
    }

    /** Triggers the permission request flow on activity start. */
    override fun onStart() {
        super.onStart()
        // The request runs on every start. onGranted calls startLive, which does nothing once the
        // presenter is active.
        permissionManager.request(
            this,
            requestCode = 100,
            permissions =
                if (AppVersionInfo.isLoggingEnabled()) {
                    // Storage permission is requested only in builds with logging enabled, where
                    // the log writer may write files.
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                    )
                } else {
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                    )
                },
            onGranted = { startLive() },
        )

        // The observer exists only after showLoading has run. onStop disables it, so it is enabled
        // again and its last rotation is applied at once.
        orientationListener?.let {
            it.enable()
            rotate(it.getLastRotation())
        }
        // Capture resumes when a service is bound, pairing with pauseCapture in onStop.
        sharedLiveService?.resumeCapture()
    }

    /** Stops orientation listeners and service capture when activity becomes hidden. */
    override fun onStop() {
        // Rotation tracking and capture pause while the activity is not visible.
        orientationListener?.disable()
        sharedLiveService?.pauseCapture()
        // The close condition matches the open condition in startLive.
        if (AppVersionInfo.isLoggingEnabled() && featureConfigHelper.isLogWriterEnabled) {
            logWriter.close()
        }
        super.onStop()
    }

    /** Displays a message dialog when an invitation has expired. */
    override fun showPermissionDenied() {
        // The dialog reports an expired invitation and has only an OK button.
        MessageDialog(
            context = this,
            title = getString(R.string.live_accept_error_title),
            message = getString(R.string.live_accept_invitation_expired_error_message),
            positiveText = getString(R.string.alert_ok_button),
            showNegative = false,
        ).show()
    }

    override fun showSharingUrl(username: String?) {
        invitationFragment?.dismiss()
        invitationDialog?.dismiss()
        cancelledInvitationDialog?.dismiss()
        startFailedDialog?.dismiss()
        // The watcher list's dialog is cancelled, along with any open invitation and message
        // dialogs.
        watcherListFragment?.dialog?.cancel()

        // While an incoming-call sheet is already showing, a second one is not created.
        if (incomingCallDialog?.isShowing == true) return
        incomingCallDialog = BottomSheetDialog(this, R.style.TranslucentBottomSheetDialog)
        // The cancel listener is the only path to presenter.onInviteCancelled; dismiss, as in
        // refresh, does not trigger it.
        incomingCallDialog?.setOnCancelListener { presenter.onInviteCancelled() }
        // Because the sheet cannot be cancelled by back press or outside taps, the decline
        // button's cancel is the only route to the cancel listener.
        incomingCallDialog?.setCancelable(false)

        incomingCallDialog?.apply {
            setContentView(
                this@SharedLiveActivity.layoutInflater
                    .inflate(R.layout.dialog_incoming_video_call, null)
                    .also {
                        it.findViewById<ImageView>(R.id.ivUserImage).setImageDrawable(
                            AvatarLoader.createAvatarDrawable(
                                this@SharedLiveActivity,
                                username ?: getString(R.string.unknown_caller),
                                textSizeDp = 36f,
                            ),
                        )
                        it.findViewById<TextView>(R.id.tvUserName).text = username ?: getString(R.string.unknown_caller)
                        // CancelDialogListener calls cancel on this sheet, which runs the cancel
                        // listener set above.
                        it.findViewById<AppCompatButton>(R.id.btnDeclineCall).setOnClickListener(
                            CancelDialogListener(this),
                        )
                        // Accept only notifies the presenter; the sheet stays until refresh
                        // dismisses it.
                        it.findViewById<AppCompatButton>(R.id.btnAcceptCall).setOnClickListener {
                            presenter.acceptCall()
                        }
                    },
            )
            show()
            // The sound plays each time a new sheet is shown.
            this@SharedLiveActivity.playSound(R.raw.surprise_received)
        }
    }

    override fun showSharedMessage(partnerName: String) {
        // The dialog is kept in a field so a new invitation or incoming call can dismiss it.
        cancelledInvitationDialog =
            MessageDialog(
                context = this,
                title = getString(R.string.live_couldnt_start_multi_live_dialog_title),
                message =
                    getString(
                        R.string.live_couldnt_start_multi_live_member_cancelled_invitation,
                        partnerName,
                    ),
                positiveText = getString(R.string.alert_ok_button),
                showNegative = false,
            )
        cancelledInvitationDialog?.show()
    }

    override fun dismiss() {
        // This hides the soft keyboard for this activity using the keyboardvisibilityevent
        // utility.
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this)
    }

    override fun refresh() {
        // dismiss does not fire the cancel listener, so presenter.onInviteCancelled is not called.
        // The field is nulled so the next showSharingUrl builds a new sheet.
        incomingCallDialog?.dismiss()
        incomingCallDialog = null
    }

    override fun showParticipantName(b: String) {
        // The name is set on the UI thread because the caller's thread is not assumed.
        runOnUiThread {
            findViewById<LiveQualityView>(R.id.qualityView).setParticipantName(b)
        }
    }

    override fun setLoadingState(loadingState: LiveLoadingView.State) {
        // The loading view takes the given state, the chat pager is made invisible, and the header
        // and side controls are hidden.
        findViewById<LiveLoadingView>(R.id.liveLoadingView).setState(loadingState)
        ViewUtils.invisible(findViewById<ChatPagerView>(R.id.liveChatPagerView))
        ViewUtils.hide(findViewById<LiveHeaderView>(R.id.liveHeaderView))
        ViewUtils.hide(findViewById<LiveSideControlsView>(R.id.liveSideControlsView))
    }

    /**
     * This override has an empty body, so entering or leaving picture-in-picture changes neither
     * the layout nor the rendering here.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
    }

    /**
     * Chat visibility changes are accepted and ignored.
     */
    override fun onChatVisibilityChanged(visible: Boolean) {}

    companion object {
        /**
         * The intent has no extras; everything the activity needs comes from injection and the
         * service.
         */
        fun createIntent(context: Context): Intent = Intent(context, SharedLiveActivity::class.java)
    }
}
