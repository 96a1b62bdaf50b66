/*
 * Records microphone audio to an AAC file in the app cache once RECORD_AUDIO is granted, reporting
 * through an optional RecordListener. startRecording creates a timestamped output path and stores
 * the MediaRecorder in recorder only after start succeeds. Both stopRecording and cancelRecording
 * go through stopRecorder, which stops and releases that recorder. stopRecording then hands the
 * path to onRecordSaved, while cancelRecording deletes the file and reports a reset.
 */
package com.brinorel.feature.conversation.voicerecord

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.MediaRecorder
import com.brinorel.core.PermissionManager
import com.brinorel.audio.Logger
import com.brinorel.modelcenter.R
import java.io.File
import java.io.IOException

class VoiceRecorder(private val permissionManager: PermissionManager) {

  private var recorder: MediaRecorder? = null
  private var recording = false
  private var outputPath: String? = null

  var listener: RecordListener? = null

  /**
   * onRecordReset fires only when an output path exists.
   */
  private fun cleanupOutput() {
    recording = false
    outputPath?.let { path ->
      deleteFile(path)
      listener?.onRecordReset()
      outputPath = null
    }
  }

  /**
   * Produces paths like cache/voice_messages/voice_message-<millis>.aac; the millisecond timestamp
   * keeps successive recordings apart.
   */
  private fun createOutputFile(context: Context): String {
    val cacheDir = getCacheDirectory(context)
    val cacheDirFile = File(cacheDir)
    if (!cacheDirFile.exists()) {
      cacheDirFile.mkdir()
    }
    return "$cacheDir/voice_message-${System.currentTimeMillis()}.aac"
  }

  private fun deleteFile(path: String) {
    File(path).delete()
  }

  private fun startRecording(activity: Activity) {
    if (recording) {
      return
    }

    outputPath = createOutputFile(activity)

    val recorder = MediaRecorder()
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
    recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
    // 16 * 12 * 1024 = 196608 bits per second.
    recorder.setAudioEncodingBitRate(16 * 12 * 1024)
    recorder.setOutputFile(outputPath)
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

    try {
      recorder.prepare()
      recorder.start()
      recording = true
      listener?.onRecordStarted()
    } catch (e: IllegalStateException) {
      e.printStackTrace()
      listener?.onRecordError(R.string.voice_message_concurrent_error)
      listener?.onRecordReset()
      recorder.release()
      return
    } catch (e: IOException) {
      e.printStackTrace()
      Logger.d(RuntimeException("Voice recording prepare() failed"))
      listener?.onRecordError()
      outputPath?.let { deleteFile(it) }
      outputPath = null
      this.recorder = null
      recorder.release()
      return
    }

    // Runs only when start succeeded; both catch blocks release the recorder and return first.
    this.recorder = recorder
  }

  /**
   * Returns false when no recorder exists or stop throws, which MediaRecorder does when no valid
   * audio was captured; in that case the output is deleted. The finally block releases the
   * recorder either way.
   */
  private fun stopRecorder(): Boolean {
    val recorder = this.recorder ?: return false

    try {
      recorder.stop()
    } catch (e: Exception) {
      cleanupOutput()
      return false
    } finally {
      this.recorder?.release()
      this.recorder = null
    }

    return true
  }

  /**
   * A failed stop has already cleaned up the output, so cleanup runs only after a successful stop.
   */
  fun cancelRecording() {
    if (stopRecorder()) {
      cleanupOutput()
    }
  }

  fun requestPermissionAndRecord(activity: Activity) {
    permissionManager.requestPermissions(
        activity, PERMISSION_RECORD_VOICE,
        Manifest.permission.RECORD_AUDIO,
        onRejected = {
          listener?.onPermissionDenied()
        },
        onPermitted = { startRecording(activity) }
    )
  }

  fun stopRecording() {
    if (stopRecorder()) {
      if (recording) {
        recording = false

        outputPath?.let { path ->
          listener?.onRecordSaved(path)
          outputPath = null
        }
      }
    }
  }

  companion object {

    private const val PERMISSION_RECORD_VOICE = 1

    /**
     * The output location is exposed here so other code can find saved recordings.
     */
    fun getCacheDirectory(context: Context): String {
      return context.cacheDir.toString() + "/voice_messages"
    }
  }
}
