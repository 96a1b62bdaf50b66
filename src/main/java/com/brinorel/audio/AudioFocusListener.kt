/*
 * Singleton focus-change callback that only logs each new focus value under the AudioRouter tag.
 */
package com.brinorel.audio

import android.media.AudioManager

internal object AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        AppLogger.logger.debug("AudioRouter", "AudioFocus : $focusChange")
    }
}
