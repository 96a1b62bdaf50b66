/*
 * Receives VoiceRecorder events: start, saved file path, reset, error and permission denial.
 */
package com.brinorel.feature.conversation.voicerecord

interface RecordListener {
  fun onRecordReset()
  fun onRecordError(resId: Int? = null)
  fun onRecordStarted()
  fun onRecordSaved(path: String)
  fun onPermissionDenied()
}
