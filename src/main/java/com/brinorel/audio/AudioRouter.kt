/*
 * Routes voice-call audio to a Bluetooth SCO headset, a wired headset or the loudspeaker, and
 * manages audio focus for voice communication. requestFocus sets communication mode and requests
 * focus, using the stream API before Android O and an AudioFocusRequest from O on. When focus is
 * granted, it calls routeAudio to pick an output. abandonFocus restores normal mode and releases
 * focus. Two receivers track headset plug and Bluetooth headset state in wiredHeadsetOn and
 * bluetoothHeadsetOn, and updateSpeakerphone enables the speaker only when neither flag is set. On
 * O and later, abandonFocus needs an earlier requestFocus, because it reads the lateinit request.
 */
package com.brinorel.audio

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioRouter(private val context: Context) {

    /**
     * Built by requestFocus on API 26+ and reused by abandonFocus; reading it before any
     * requestFocus throws UninitializedPropertyAccessException.
     */
    private lateinit var audioFocusRequest: AudioFocusRequest

    /**
     * Set by HeadsetReceiver and routeAudio; updateSpeakerphone reads it together with
     * bluetoothHeadsetOn.
     */
    private var wiredHeadsetOn: Boolean = false
    private var bluetoothHeadsetOn: Boolean = false
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * True only when a default adapter exists, it is enabled, and the headset profile reports
     * STATE_CONNECTED.
     */
    private fun isBluetoothHeadsetConnected(): Boolean {
        val mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        val isBLEnabled = mBluetoothAdapter?.isEnabled ?: false
        // With a null adapter the safe call yields null, which never equals STATE_CONNECTED, so
        // this is false.
        val isHeadsetEnabled = mBluetoothAdapter?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED

        AppLogger.logger.debug(
            "AudioRouter",
            "isBLEnabled=$isBLEnabled; isHeadsetEnabled=$isHeadsetEnabled"
        )

        return mBluetoothAdapter != null && isBLEnabled && isHeadsetEnabled
    }


    /**
     * If any headphones are available, change the microphone to them. Otherwise change the microphone to be on speakers.
     * */
    private fun routeAudio() {
        // Branch order sets priority: Bluetooth beats a wired headset, which beats the speaker.
        // Each headset branch sets only its own flag.
        when {
            isBluetoothHeadsetConnected()-> {
                AppLogger.logger.debug("AudioRouter", "Bluetooth headset device is active");
                bluetoothHeadsetOn = true
                audioManager.isSpeakerphoneOn = false
                audioManager.isBluetoothScoOn = true
                // Opens the SCO link that carries communication audio to the Bluetooth headset.
                audioManager.startBluetoothSco()
            }
            audioManager.isWiredHeadsetOn -> {
                AppLogger.logger.debug("AudioRouter", "Wired headset device is active");
                wiredHeadsetOn = true
                audioManager.isSpeakerphoneOn = false
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
            }else -> {
                AppLogger.logger.debug("AudioRouter", "Speakers are active");
                bluetoothHeadsetOn = false
                wiredHeadsetOn = false
                audioManager.isSpeakerphoneOn = true
                audioManager.isBluetoothScoOn = false
                audioManager.stopBluetoothSco()
            }
        }
    }

    fun registerReceivers()  {
        // Each call registers the same receiver objects again, and the count lets
        // unregisterReceivers detach them only when it returns to zero.
        registrationCount++

        val btIntentFilter = IntentFilter()
        btIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        btIntentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)

        val headsetIntentFilter = IntentFilter()
        headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG)

        context.registerReceiver(bluetoothReceiver, btIntentFilter)
        context.registerReceiver(headsetReceiver, headsetIntentFilter)

        AppLogger.logger.debug("AudioRouter", "registered audio Receivers")
    }

    /**
     * Example: two registerReceivers calls then one unregisterReceivers call leave 1, so the
     * receivers stay attached.
     */
    private var registrationCount = 0

    fun unregisterReceivers()  {
        // Decrements before the check, so a call with no earlier registration makes the count -1
        // and skips unregistering.
        registrationCount--
        if (registrationCount == 0) {
            context.unregisterReceiver(bluetoothReceiver)
            context.unregisterReceiver(headsetReceiver)
            AppLogger.logger.debug("AudioRouter", "unregistered audio Receivers")
        }
    }

    /**
     * Created with the router, so register and unregister always get this same instance; being
     * inner lets it update the router's flags.
     */
    private val bluetoothReceiver = BluetoothReceiver()

    private inner class BluetoothReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            if (extras != null) {
                // getInt returns 0 when the extra is absent, and 0 is not STATE_CONNECTED, so a
                // missing value counts as disconnected.
                val state = extras.getInt(BluetoothHeadset.EXTRA_STATE)
                AppLogger.logger.debug("AudioRouter","Bluetooth state = $state")
                val isConnected = state == BluetoothProfile.STATE_CONNECTED
                bluetoothHeadsetOn = isConnected
                // routeAudio queries the adapter again and can overwrite the flag set above;
                // updateSpeakerphone then recomputes the speaker from both flags.
                routeAudio()
                updateSpeakerphone()
                AppLogger.logger.debug("AudioRouter","Bluetooth connected = $isConnected")
            } else {
                AppLogger.logger.error("AudioRouter", RuntimeException("BLUETOOTH_EXTRA_STATE were null"))
            }
        }
    }

    private val headsetReceiver= HeadsetReceiver()

    private inner class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            if(extras != null){
                // ACTION_HEADSET_PLUG reports 1 for plugged and 0 for unplugged; a missing extra
                // reads as 0.
                val target = extras.getInt("state")
                val isConnected = target == 1
                wiredHeadsetOn = isConnected
                // Unlike the Bluetooth path, this does not call routeAudio, so only the
                // speakerphone setting changes, not SCO.
                updateSpeakerphone()
                AppLogger.logger.debug("AudioRouter","Wired connection state = $isConnected")
            }else{
                AppLogger.logger.error("AudioRouter", RuntimeException("Extra of ACTION_HEADSET_PLUG intent were null"))
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    fun requestFocus(focusGain: Int): Boolean {
        // Locking on the router keeps requestFocus and abandonFocus from interleaving their mode
        // and focus changes.
        synchronized(this) {
            // Set before the request and left in place even if focus is refused.
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            val focusRequestResult = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before O, focus is requested for the voice-call stream with no listener, so
                // focus changes are not reported.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, focusGain)
            } else {
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                // Rebuilt on every call; delayed gain is accepted, so AUDIOFOCUS_REQUEST_DELAYED
                // can come back, reach the else branch and return false.
                audioFocusRequest = AudioFocusRequest
                    .Builder(focusGain)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(AudioFocusListener)
                    .build()
                audioManager.requestAudioFocus(audioFocusRequest)
            }
            return when (focusRequestResult) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    AppLogger.logger.debug("AudioRouter", "Audio focus granted")
                    // An output is chosen only after focus is granted.
                    routeAudio()
                    true
                }
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    AppLogger.logger.debug("AudioRouter", "Audio focus is not granted")
                    false
                }
                else -> false
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun abandonFocus() {
        synchronized(this) {
            audioManager.mode = AudioManager.MODE_NORMAL
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(null)
            } else {
                // Releases the request built by the latest requestFocus.
                audioManager.abandonAudioFocusRequest(audioFocusRequest)
            }
        }
    }

    fun setMicrophoneMute(enabled: Boolean) {
        audioManager.setMicrophoneMute(enabled)
    }

    fun updateSpeakerphone() {

        // Example: wired false and Bluetooth true gives speakerphone false; the speaker comes on
        // only when both are false.
        audioManager.isSpeakerphoneOn = !(wiredHeadsetOn || bluetoothHeadsetOn)

        AppLogger.logger.debug("AudioRouter", "!!!!Wired headset = $wiredHeadsetOn, Bluetooth headset = $bluetoothHeadsetOn")
        AppLogger.logger.debug(
            "AudioRouter",
            "!!!!App using speakers = ${audioManager.isSpeakerphoneOn}"
        )
    }
}
