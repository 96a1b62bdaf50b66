/*
 * A started foreground service whose lifetime follows VideoCallManager's state. onStartCommand
 * requires a held call, then posts the notification, subscribes to the state and microphone
 * streams and calls connect. IN_CALL starts audio routing once, RINGING waits, and any other state
 * stops the service. onDestroy releases the routing only if it began, and removing the task hangs
 * up an active call.
 */
package com.brinorel.feature.videocall

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.IBinder
import com.brinorel.App
import com.brinorel.audio.AudioRouter
import com.brinorel.common.NetworkConnectionManager
import com.brinorel.config.AppInformation
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.videocall.call.state.CallState
import com.brinorel.logger.sysmon.VideoCallEvent
import com.brinorel.notification.NotificationCenter
import io.reactivex.disposables.CompositeDisposable

/**
 * Keeps a video call running while its screen is in the background: in the foreground with the call's
 * notification, it connects the call's signalling, routes the call's sound (speaker or headset, the microphone
 * muted as the performer chose) while the call is under way, reports the network's state at the start, and stops
 * with the call.
 */
class VideoCallService : Service() {

    /**
     * These lateinit fields are filled by the inject call in onCreate.
     */
    lateinit var appInformation: AppInformation
    lateinit var audioRouter: AudioRouter
    lateinit var networkConnectionManager: NetworkConnectionManager
    lateinit var notificationCenter: NotificationCenter
    lateinit var videoCallReporter: VideoCallReporter
    lateinit var videoCallManager: VideoCallManager
    lateinit var webRtcConfigProvider: WebRtcConfigProvider

    private val disposables = CompositeDisposable()
    /**
     * This is set once audio routing starts, so onDestroy releases only what was acquired.
     */
    private var routing = false

    override fun onCreate() {
        super.onCreate()
        App.AppComponentProvider.get().inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without a held call the start is reported as cancelled and the service stops without
        // going foreground; START_NOT_STICKY keeps the system from restarting it.
        val call = videoCallManager.call ?: run {
            videoCallReporter.logVideoEvent(VideoCallEvent.CANCEL_AT_START)
            stopSelf()
            return START_NOT_STICKY
        }
        startForeground(NotificationCenter.ID_VIDEO_CALL, notificationCenter.createVideoCallNotification(call.callerName))
        videoCallReporter.logVideoEvent(VideoCallEvent.INCOMING_CALL_NOTIFICATION_SHOWN)
        if (!networkConnectionManager.networkState.isConnected) videoCallReporter.onNetworkStateNone()
        // Clearing first means a repeated start command replaces the subscriptions rather than
        // doubling them.
        disposables.clear()
        disposables.add(videoCallManager.states().subscribe(::onCallState))
        // The microphone stream replays its current value, so the chosen mute state applies at
        // once: on unmutes, off mutes.
        disposables.add(videoCallManager.microphone().subscribe { on -> audioRouter.setMicrophoneMute(!on) })
        // connect runs after the subscriptions, so the state changes it causes are observed.
        videoCallManager.connect()
        return START_NOT_STICKY
    }

    /**
     * ENDED and IDLE both stop the service; end() emits both, so stopSelf can run twice.
     */
    private fun onCallState(state: CallState) {
        when (state) {
            // The flag keeps repeated IN_CALL emissions from registering receivers and requesting
            // focus a second time.
            CallState.IN_CALL -> if (!routing) {
                routing = true
                audioRouter.registerReceivers()
                audioRouter.requestFocus(AudioManager.AUDIOFOCUS_GAIN)
            }
            CallState.RINGING -> Unit
            else -> stopSelf()
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // For a ringing call, hangUp only sets ENDED without telling the broker; either way, that
        // state then stops the service.
        if (videoCallManager.isCallActive) {
            videoCallReporter.logVideoEvent(VideoCallEvent.END_CALL_APP_KILLED_BY_USER)
            videoCallManager.hangUp()
        }
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        disposables.clear()
        if (routing) {
            audioRouter.abandonFocus()
            audioRouter.unregisterReceivers()
        }
        // The call notification is removed along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    /**
     * The service is only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
