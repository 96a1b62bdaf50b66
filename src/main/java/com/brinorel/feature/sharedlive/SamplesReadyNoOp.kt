/*
 * Receives recorded audio sample callbacks from the audio device module and discards them.
 */
package com.brinorel.feature.sharedlive

import org.webrtc.audio.JavaAudioDeviceModule

object SamplesReadyNoOp : JavaAudioDeviceModule.SamplesReadyCallback {
    override fun onWebRtcAudioRecordSamplesReady(samples: JavaAudioDeviceModule.AudioSamples?) {

    }
}
