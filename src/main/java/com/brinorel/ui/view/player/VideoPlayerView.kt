/*
 * Keeps at most one ExoPlayer, built on first need and rendering to a TextureView that fills this
 * layout. setVideoURI clears the ready flag and prepares the player. The shared listener then
 * calls the prepared callback once per video, the error callback on each failure and the seek
 * callback with the new position. Each callback is read when its event fires, so setting it late
 * is enough. After ON_DESTROY releases the player, setVideoURI or setVolume builds a new one.
 */
package com.brinorel.ui.view.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Plays one video on a texture. The player is created with the first video; bound to a lifecycle,
 * it pauses when the screen stops and is released when it is destroyed. Callbacks tell when the
 * video is ready, when it fails and where the player seeked to.
 */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var player: SimpleExoPlayer? = null
        private set

    private val surface = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /**
     * Reset for each video; without that reset, a second video would never report ready.
     */
    private var prepared = false
    private var preparedCallback: () -> Unit = {}
    private var errorCallback: () -> Unit = {}
    private var seekCallback: (Long) -> Unit = {}

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // STATE_READY comes back after each rebuffer, so the flag limits the callback to the
            // first time.
            if (state == Player.STATE_READY && !prepared) {
                prepared = true
                preparedCallback()
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) = errorCallback()

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // Only user or code seeks are reported, not moves between items.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) seekCallback(newPosition.positionMs)
        }
    }

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> pause()
            Lifecycle.Event.ON_DESTROY -> release()
            else -> Unit
        }
    }

    /**
     * play, pause and stopPlayback use player directly, so they do nothing until a video or volume
     * has built it.
     */
    private fun requirePlayer(): SimpleExoPlayer = player ?: SimpleExoPlayer.Builder(context).build().also {
        it.setVideoTextureView(surface)
        it.addListener(listener)
        player = it
    }

    fun setVideoURI(uri: Uri) {
        prepared = false
        requirePlayer().run {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
        }
    }

    fun setVideoPath(path: String) = setVideoURI(Uri.parse(path))

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun stopPlayback() {
        player?.stop()
    }

    fun setVolume(volume: Float) {
        requirePlayer().volume = volume
    }

    fun setPreparedCallback(callback: () -> Unit) {
        preparedCallback = callback
    }

    fun setErrorCallback(callback: () -> Unit) {
        errorCallback = callback
    }

    fun setSeekCallback(callback: (Long) -> Unit) {
        seekCallback = callback
    }

    /**
     * Adds the observer on each call; bound to several lifecycles, the first ON_DESTROY among them
     * releases the player.
     */
    fun bindLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(lifecycleObserver)

    private fun release() {
        player?.release()
        // Cleared so that requirePlayer builds a fresh player instead of reusing the released one.
        player = null
    }
}
