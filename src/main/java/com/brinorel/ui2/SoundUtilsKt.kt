/*
 * Starts a one-shot sound from a resource, sets any given volume on both channels, and releases
 * the player when playback completes.
 */
package com.brinorel.ui2

import android.content.Context
import android.media.MediaPlayer

fun Context.playSound(resId: Int, volume: Float? = null): MediaPlayer? {
    val mediaPlayer = MediaPlayer.create(this, resId)
    volume?.let { mediaPlayer.setVolume(volume, volume) }
    mediaPlayer.start()
    mediaPlayer.setOnCompletionListener { mediaPlayer.release() }
    return mediaPlayer
}
