/*
 * Binds one voice memo item to the shared AudioPlayer and turns player events into PlayerState
 * updates and raw waveform bytes. The constructor derives the initial state: it rebinds callbacks
 * and reflects playing or paused when the player already holds this memo, and otherwise shows Idle
 * or Paused from the stored progress. Playback starts through requestPermissionAndPlay and
 * preparePlayer; the player's onReady then seeks, attaches the visualizer, starts the progress
 * animator and resumes. The item's progress field carries the position between instances: it is
 * written on pause and zeroed on end. The Visualizer and its session id live in the companion, so
 * all instances share them.
 */
package com.brinorel.feature.conversation.inject

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.media.audiofx.Visualizer
import com.brinorel.App
import com.brinorel.core.PermissionManager
import com.brinorel.feature.conversation.inject.VoicePlayer.PlayerState.Idle
import com.brinorel.feature.conversation.inject.VoicePlayer.PlayerState.Paused
import com.brinorel.feature.conversation.inject.VoicePlayer.PlayerState.Playing
import com.brinorel.feature.conversation.inject.VoicePlayer.PlayerState.Progress
import com.brinorel.feature.conversation.item.MessageItem
import javax.inject.Inject

class VoicePlayer(
  private val audioPlayer: AudioPlayer,
  private val voiceMemoViewModel: MessageItem.AudioMediaItem,
  private var onStateChanged: (PlayerState) -> Unit,
  private var onAudioBytes: (ByteArray) -> Unit
) {

  val duration: Long get() = voiceMemoViewModel.duration

  @Inject
  lateinit var permissionManager: PermissionManager

  /**
   * Runs linearly from 0 to duration over duration milliseconds, so each frame's value is a
   * position in ms; setting currentPlayTime to 2000 on a 5000 ms memo resumes the bar at 2000.
   */
  private val progressAnimator = ValueAnimator.ofInt(0, duration.toInt()).apply {
    setDuration(duration)
    interpolator = null
    addUpdateListener {
      val position = animatedValue as Int
      onStateChanged(Progress(position))
    }
  }

  /**
   * Preempting first lets the previous owner's onBeforeLoad pause it before this instance
   * overwrites the player's callbacks.
   */
  private fun preparePlayer(): AudioPlayer {
    audioPlayer.preemptIfPlaying()
    bindPlayerCallbacks()
    audioPlayer.load(voiceMemoViewModel.file?.absolutePath ?: voiceMemoViewModel.url)
    return audioPlayer
  }

  /**
   * While this memo is playing, the stored progress is stale, so the live player position is used
   * instead.
   */
  private val resumePosition: Int
    get() {
      return if (audioPlayer.isCurrentMessage(voiceMemoViewModel) && audioPlayer.isPlaying) {
        // Take the live position from the audioPlayer while it is playing this message.
        audioPlayer.currentPositionMs
      } else {
        voiceMemoViewModel.progress
      }
    }

  private fun bindPlayerCallbacks() {
    audioPlayer.onBeforeLoad = {
      // Called when a new recording is about to be loaded while this one is playing.
      pause()
    }

    // When our recording gets loaded, seek to the last position of the player.
    audioPlayer.onReady = {
      if (voiceMemoViewModel.progress != 0) {
        // Progress 0 needs no seek because a fresh prepare already starts at the beginning.
        audioPlayer.seekTo(voiceMemoViewModel.progress)
      }

      attachVisualizer()

      progressAnimator.currentPlayTime = voiceMemoViewModel.progress.toLong()
      progressAnimator.start()

      onStateChanged(Playing)

      audioPlayer.resume()
    }

    // When playback completes, return to the idle state.
    audioPlayer.onEnded = {
      onStateChanged(Idle(duration.toInt()))
      progressAnimator.cancel()
      voiceMemoViewModel.progress = 0
      audioPlayer.play()
    }
  }

  fun requestPermissionAndPlay(context: Activity) {
    /**
     * We run the visualizer on playback, which requires audio permission.
     */
    val permission = Manifest.permission.RECORD_AUDIO
    permissionManager.requestPermissions(
        context,
        PERMISSION_VOICE_PLAYBACK_VISUALIZER,
        permission,
        onPermitted = {
          preparePlayer()
        }
    )
  }

  /**
   * Ignored unless the player holds this memo, so pausing a different item cannot stop another
   * memo's playback.
   */
  fun pause() {
    if (!audioPlayer.isCurrentMessage(voiceMemoViewModel)) {
      return
    }

    progressAnimator.cancel()
    audioPlayer.pause()
    // Saved after pausing so the stored progress is the final position; resumePosition below then
    // reads it, because isPlaying is now false.
    voiceMemoViewModel.progress = audioPlayer.currentPositionMs
    visualizer?.release()
    visualizer = null
    onStateChanged(Paused(resumePosition))
  }

  /**
   * Seeking also resumes playback and restarts the animator from the new position, so a seek while
   * paused emits Playing.
   */
  fun seekTo(positionMs: Int) {
    if (!audioPlayer.isCurrentMessage(voiceMemoViewModel)) {
      return
    }

    attachVisualizer()
    audioPlayer.seekTo(positionMs)
    audioPlayer.resume()

    progressAnimator.currentPlayTime = positionMs.toLong()
    progressAnimator.start()

    onStateChanged(Playing)
  }

  fun stopProgressAnimator() {
    progressAnimator.cancel()
  }

  /**
   * Unlike pause, this neither saves progress nor emits a state, and it leaves the visualizer
   * attached.
   */
  fun suspendPlayback() {
    if (audioPlayer.isCurrentMessage(voiceMemoViewModel)) {
      progressAnimator.cancel()
      audioPlayer.pause()
    }
  }

  /**
   * Runs after progressAnimator is initialized, because Kotlin runs initializers and init blocks
   * in declaration order.
   */
  init {
    App.AppComponentProvider.appComponent().inject(this)
    when {
      audioPlayer.isCurrentMessage(voiceMemoViewModel) -> {
        bindPlayerCallbacks()

        when {
          audioPlayer.isPlaying -> {
            onStateChanged(Playing)
            progressAnimator.currentPlayTime = audioPlayer.currentPositionMs.toLong()
            progressAnimator.start()
            attachVisualizer()
          }
          else -> onStateChanged(Paused(resumePosition))
        }
      }
      voiceMemoViewModel.progress == 0 -> {
        onStateChanged(Idle(duration.toInt()))
      }
      else -> onStateChanged(Paused(resumePosition))
    }
  }

  private fun attachVisualizer() {
    val sessionId = audioPlayer.audioSessionId
    // Reuses the existing Visualizer only while the player's audio session id is unchanged.
    if (visualizer != null && lastAudioSessionId != null && sessionId == lastAudioSessionId) {
      return
    }

    visualizer?.release()

    visualizer = Visualizer(sessionId).also { v ->
      v.enabled = false

      // Index 1 of the capture size range is the largest supported size.
      v.captureSize = Visualizer.getCaptureSizeRange()[1]
      v.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
        override fun onWaveFormDataCapture(
          visualizer: Visualizer,
          bytes: ByteArray,
          samplingRate: Int
        ) {
          // Waveform capture only, at half the maximum capture rate; a copy is passed so the
          // receiver holds its own array.
          onAudioBytes(bytes.copyOf())
        }

        override fun onFftDataCapture(visualizer: Visualizer, bytes: ByteArray, samplingRate: Int) {
        }
      }, Visualizer.getMaxCaptureRate() / 2, true, false)

      v.enabled = true
    }
    lastAudioSessionId = sessionId
  }

  sealed class PlayerState {

    class Paused(val position: Int) : PlayerState()
    class Idle(val duration: Int) : PlayerState()
    object Playing : PlayerState()
    class Progress(val position: Int) : PlayerState()
  }

  companion object {

    /**
     * Companion state is shared by every VoicePlayer, so only one Visualizer is active at a time.
     */
    private var lastAudioSessionId: Int? = null

    private var visualizer: Visualizer? = null

    const val PERMISSION_VOICE_PLAYBACK_VISUALIZER = 1

    fun resetAudioSession() {
      visualizer = null
      lastAudioSessionId = null
    }
  }
}
