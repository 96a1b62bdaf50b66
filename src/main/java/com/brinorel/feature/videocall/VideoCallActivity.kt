/*
 * Binds the call screen to VideoCallManager. onCreate fills in the caller, wires each button to a
 * manager call and subscribes to the manager's state, chat, microphone and surprise streams, all
 * held in one CompositeDisposable that onDestroy clears. The state chooses which of the two
 * layouts shows and finishes the screen otherwise. Accepting passes through the camera and
 * microphone permission check, either in the button's callback or in onRequestPermissionsResult.
 */
package com.brinorel.feature.videocall

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.brinorel.App
import com.brinorel.config.RemoteConfigManager
import com.brinorel.core.PermissionManager
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.live.streaming.ui.StreamingOverlay
import com.brinorel.feature.videocall.call.state.CallState
import com.brinorel.feature.videocall.model.surprise.VideoCallSurpriseMapper
import com.brinorel.logger.sysmon.VideoCallEvent
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.AvatarLoader
import com.brinorel.ui.view.surprise.VideoCallSurpriseView
import com.brinorel.ui.view.videocallchat.VideoCallChatView
import io.reactivex.disposables.CompositeDisposable

/**
 * The video call screen, shown over the lock screen: while the call rings, the caller with accept and decline
 * (accepting asks for the camera and the microphone first); once answered, the call's chat lines, the member's
 * surprises, and the microphone, camera, camera switch and hang-up controls. It closes when the call ends.
 */
class VideoCallActivity : AppCompatActivity() {

    /**
     * These lateinit fields are filled by the inject call in onCreate; reading one earlier throws.
     */
    lateinit var permissionHelper: RemoteConfigManager
    lateinit var overlay: StreamingOverlay
    lateinit var permissionManager: PermissionManager
    lateinit var videoCallReporter: VideoCallReporter
    lateinit var videoCallManager: VideoCallManager
    lateinit var videoCallNavigator: VideoCallNavigator
    lateinit var surpriseMapper: VideoCallSurpriseMapper

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before videoCallManager is read on the next line.
        App.AppComponentProvider.get().inject(this)
        // With no call held by the manager, the launch is reported and the screen closes before
        // any layout or subscription is made.
        val call = videoCallManager.call ?: run {
            videoCallReporter.logVideoEvent(VideoCallEvent.INTENT_LAUNCHED_FROM_HISTORY)
            finish()
            return
        }
        overlay.showOver(this)
        setContentView(R.layout.activity_video_call)
        // An empty caller name falls back to the unknown-caller string, which then also feeds the
        // avatar and the status line.
        val callerName = call.callerName.ifEmpty { getString(R.string.unknown_caller) }
        findViewById<TextView>(R.id.tvUserName).text = callerName
        findViewById<ImageView>(R.id.ivUserImage).setImageDrawable(AvatarLoader.createAvatarDrawable(this, callerName, textSizeDp = 36f))
        findViewById<TextView>(R.id.tvCallStatus).text = getString(R.string.video_call_in_call_with, callerName)
        val chat = findViewById<VideoCallChatView>(R.id.videoCallChatView)
        val surpriseView = findViewById<VideoCallSurpriseView>(R.id.videoCallSurpriseView)
        surpriseView.bindLifecycle(lifecycle)

        findViewById<View>(R.id.btnAcceptCall).setOnClickListener {
            // This callback and the granted branch of onRequestPermissionsResult are the two paths
            // that reach accept.
            permissionManager.checkAndRequestPermissions(this, REQUEST_CALL_PERMISSIONS, CALL_PERMISSIONS) { videoCallManager.accept() }
        }
        findViewById<View>(R.id.btnDeclineCall).setOnClickListener { videoCallManager.reject() }
        findViewById<View>(R.id.btnEndCall).setOnClickListener { videoCallManager.hangUp() }
        findViewById<View>(R.id.btnSwitchCamera).setOnClickListener { videoCallManager.switchCamera() }
        val microphoneButton = findViewById<AppCompatButton>(R.id.btnToggleMicrophone)
        microphoneButton.setOnClickListener { videoCallManager.toggleMicrophone() }
        val cameraButton = findViewById<AppCompatButton>(R.id.btnToggleCamera)
        cameraButton.setOnClickListener {
            videoCallManager.toggleCamera()
            // The label is read after the toggle: with the camera now on it shows the camera-off
            // text.
            cameraButton.setText(if (videoCallManager.isCameraOn) R.string.video_call_camera_off else R.string.video_call_camera_on)
        }

        // The state stream replays its current value, so render shows RINGING or IN_CALL right
        // after subscribing.
        disposables.add(videoCallManager.states().subscribe(::render))
        disposables.add(videoCallManager.chatItems().subscribe(chat::addMessage))
        disposables.add(
            videoCallManager.microphone().subscribe { on ->
                microphoneButton.setText(if (on) R.string.video_call_mute else R.string.video_call_unmute)
            },
        )
        // Each surprise is mapped once, then goes both to the chat list and to the surprise view's
        // queue.
        disposables.add(
            videoCallManager.surprises().map(surpriseMapper::toSurprise).subscribe { surprise ->
                chat.addMessage(surprise)
                surpriseView.enqueueSurprise(surprise)
            },
        )
    }

    /**
     * Any other state, ENDED or IDLE, closes the screen. end() in the manager emits ENDED and then
     * IDLE, so the first of these finishes it.
     */
    private fun render(state: CallState) {
        when (state) {
            CallState.RINGING -> showPart(ringing = true)
            CallState.IN_CALL -> showPart(ringing = false)
            else -> finish()
        }
    }

    /**
     * The two layouts are always opposite: exactly one of incomingCall and inCall is visible.
     */
    private fun showPart(ringing: Boolean) {
        findViewById<View>(R.id.incomingCall).visibility = if (ringing) View.VISIBLE else View.GONE
        findViewById<View>(R.id.inCall).visibility = if (ringing) View.GONE else View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CALL_PERMISSIONS) return
        // Only a granted result accepts; any other action leaves the call ringing.
        permissionManager.handleGrantResults(grantResults) { action ->
            if (action == PermissionManager.PermissionAction.PermissionGranted) videoCallManager.accept()
        }
    }

    override fun onDestroy() {
        // Clearing disposes all four subscriptions, so the manager's streams no longer reach this
        // screen's views.
        disposables.clear()
        super.onDestroy()
    }

    private companion object {
        /**
         * This code ties the permission dialog's result back to onRequestPermissionsResult.
         */
        const val REQUEST_CALL_PERMISSIONS = 102
        val CALL_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
