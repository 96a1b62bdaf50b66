/*
 * Turns an incoming ACTION_SEND intent that carries one image or video stream into a local file,
 * and records which share flow it belongs to. handleComponentShare picks the mode and target id
 * from the launched component's class name. startShare checks the intent, asks fileManager for a
 * file keyed by that id, and copies the stream into it. reset clears the state. Callers read
 * sharedFile, shareTargetId, shareMode and error afterwards. A failed copy deletes the file and
 * sets error, but keeps the chosen mode.
 */
package com.brinorel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.brinorel.audio.uriToFile
import com.brinorel.core.files.FileManager
import com.brinorel.feed.content.BaseMediaPickerActivity
import java.io.File

class SystemShareManager(
    private val fileManager: FileManager,
    private val context: Context,
) {
    var sharedFile: File? = null
        private set
    var shareTargetId: Int? = null
        private set
    var error: Exception? = null
        private set
    var shareMode: ShareMode = ShareMode.DISABLED
        private set

    private fun isShareableMediaIntent(intent: Intent?): Boolean {
        intent ?: return false
        val isPhoto = intent.type?.startsWith("image/") ?: false
        val isVideo = intent.type?.startsWith("video/") ?: false
        val isShare = intent.action == Intent.ACTION_SEND
        // getParcelableExtra returns null when the extra is absent, so the is Uri test rejects
        // both a missing stream and a non-Uri one.
        val hasStream = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) is Uri
        return isShare && hasStream && (isPhoto || isVideo)
    }

    private fun startShare(intent: Intent?, mode: ShareMode, targetId: Int) {
        if (isShareableMediaIntent(intent)) {
            shareTargetId = targetId
            shareMode = mode
            sharedFile = fileManager.create(targetId)
            try {
                error = null
                // The cast cannot fail here, because isShareableMediaIntent has already checked
                // that this extra is a Uri.
                val uri = intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
                context.contentResolver.uriToFile(uri, sharedFile)
            } catch (e: Exception) {
                sharedFile?.delete()
                error = e
            }
        } else {
            reset()
        }
    }

    fun reset() {
        shareMode = ShareMode.DISABLED
        sharedFile = null
        error = null
    }

    fun handleComponentShare(componentClassName: String, intent: Intent) {
        when {
            // Matching uses contains, so any component whose class name includes an alias name
            // qualifies. Any other component clears the share state instead.
            componentClassName.contains("SplashWithStoryShareAlias") -> startShare(intent, ShareMode.STORY, BaseMediaPickerActivity.WorkflowType.STORY.flag or 0x10)
            componentClassName.contains("SplashWithMessageShareAlias") -> startShare(intent, ShareMode.MESSAGE, BaseMediaPickerActivity.WorkflowType.CONVERSATION.flag or 0x10)
            else -> reset()
        }
    }

    enum class ShareMode {
        DISABLED,
        STORY,
        MESSAGE
    }
}
