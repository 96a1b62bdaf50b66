/*
 * Two callbacks that WebRTC's Java audio device module calls when recording or playback fails to
 * initialise, fails to start, or fails while running. Each one wraps the message, and for start
 * errors the error code, in a RuntimeException. It logs that exception as an error under
 * "AudioRecord" or "AudioTrack", and nothing is stopped or retried here.
 */
package com.brinorel.webrtc

import com.brinorel.audio.AppLogger
import org.webrtc.audio.JavaAudioDeviceModule

/** Reports the WebRTC audio module's recording errors to the app log. */
class AudioRecordErrorHandler : JavaAudioDeviceModule.AudioRecordErrorCallback {
    override fun onWebRtcAudioRecordInitError(errorMessage: String?) {
        AppLogger.logger.error("AudioRecord", RuntimeException("init error: $errorMessage"))
    }

    /**
     * The code and the message may each be null, and then they appear as "null" in the logged
     * text.
     */
    override fun onWebRtcAudioRecordStartError(errorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode?, errorMessage: String?) {
        AppLogger.logger.error("AudioRecord", RuntimeException("start error $errorCode: $errorMessage"))
    }

    override fun onWebRtcAudioRecordError(errorMessage: String?) {
        AppLogger.logger.error("AudioRecord", RuntimeException("error: $errorMessage"))
    }
}

/** Reports the WebRTC audio module's playback errors to the app log. */
class AudioTrackErrorHandler : JavaAudioDeviceModule.AudioTrackErrorCallback {
    override fun onWebRtcAudioTrackInitError(errorMessage: String?) {
        AppLogger.logger.error("AudioTrack", RuntimeException("init error: $errorMessage"))
    }

    override fun onWebRtcAudioTrackStartError(errorCode: JavaAudioDeviceModule.AudioTrackStartErrorCode?, errorMessage: String?) {
        AppLogger.logger.error("AudioTrack", RuntimeException("start error $errorCode: $errorMessage"))
    }

    override fun onWebRtcAudioTrackError(errorMessage: String?) {
        AppLogger.logger.error("AudioTrack", RuntimeException("error: $errorMessage"))
    }
}
