/*
 * Wraps one ExoPlayer instance that plays a single audio URI at a time and reports readiness,
 * completion and preemption through three replaceable callbacks. load stops playback and prepares
 * a progressive source without starting it. It also records currentUri, so callers can ask
 * isCurrentMessage whether a given message holds the player. The awaitingReady flag limits onReady
 * to the first READY state after each load. HTTP failures while reading the source are forwarded
 * to the error sender along with their URL.
 */
package com.brinorel.feature.conversation.inject

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.brinorel.image.ErrorSender
import com.brinorel.feature.conversation.item.MessageItem
import com.brinorel.ui.view.player.PlayerLifecycleObserver
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.io.IOException

class AudioPlayer(
  private val context: Context, private val networkErrorSender: ErrorSender
) {

  private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
  private val lifecycleObserver = PlayerLifecycleObserver(player)
  /**
   * Holds the string passed to the last non-null load; play() and stop do not clear it, so
   * isCurrentMessage keeps matching after a reset.
   */
  private var currentUri: String? = null
  /**
   * Set by load and cleared on the first READY state, so onReady does not run again when a later
   * seek rebuffers and returns to READY.
   */
  private var awaitingReady: Boolean = false

  val audioSessionId get() = player.audioSessionId
  val currentPositionMs get() = player.currentPosition.toInt()

  var onBeforeLoad: () -> Unit = {}
  var onReady: () -> Unit = {}
  var onEnded: () -> Unit = {}

  val isPlaying: Boolean get() = player.isPlaying

  fun attachLifecycle(lifecycle: Lifecycle) {
    lifecycleObserver.attach(lifecycle)
  }

  /**
   * Checks both fields because owners load the local file path when one exists and the URL
   * otherwise.
   */
  fun isCurrentMessage(message: MessageItem.AudioMediaItem) =
      currentUri != null && (message.url == currentUri || message.file?.absolutePath == currentUri)

  fun pause() {
    player.setPlayWhenReady(false)
  }

  fun play() {
    // Stops with reset, which drops the prepared media, so playing again needs a new load.
    player.stop(true)
  }

  /**
   * Runs the current owner's onBeforeLoad before the reset, while the player still reports the
   * position that the owner may save.
   */
  fun preemptIfPlaying() {
    if (isPlaying) {
      onBeforeLoad()
      play()
    }
  }

  fun load(uriString: String?) {
    player.stop()

    uriString?.let {
      awaitingReady = true

      // Keeps READY from starting playback; the onReady owner seeks first and then calls resume.
      player.setPlayWhenReady(false)

      val uri = Uri.parse(it)
      val factory = DefaultDataSourceFactory(context, "android")
      val source = ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
      player.prepare(source, true, true)
      currentUri = uriString
    }
  }

  fun resetCallbacks() {
    onBeforeLoad = {}
    onReady = {}
    onEnded = {}
  }

  fun resume() {
    player.setPlayWhenReady(true)
  }

  fun seekTo(positionMs: Int) {
    player.seekTo(positionMs.toLong())
  }

  init {
    player.addListener(object : Player.EventListener {
      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        when (playbackState) {
          // Ready to play
          3 -> {
            if (awaitingReady) {
              onReady()
              awaitingReady = false
            }
          }
          // Playback ended
          4 -> onEnded()
          else -> Unit
        }
      }

      // Only source errors caused by an HTTP data source are reported; every other error is
      // ignored here.
      override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        /**
         * Handle failing to download a voice memo.
         */

        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
          val sourceException: IOException = error.sourceException

          if (sourceException is HttpDataSource.HttpDataSourceException) {
            val url = sourceException.dataSpec.uri
            networkErrorSender.sendError(url.toString(), sourceException)
          }
        }
      }
    })
  }
}
