/*
 * Deletes voice recordings in two steps. First it deletes the exact paths passed in the intent's
 * "arg_list" extra. Then it deletes any file in the voice directory that was last modified more
 * than an hour ago. As an IntentService it runs onHandleIntent on a worker thread, one intent at a
 * time.
 */
package com.brinorel.feature.conversation

import android.app.IntentService
import android.content.Intent
import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.core.files.FileManager
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CheckAndDeleteVoiceFilesService : IntentService("CheckFilesService") {
    @Inject lateinit var fileManager: FileManager

    override fun onCreate() {
        super.onCreate()
        // Injection must happen here, before onHandleIntent runs, because listVoiceFiles reads the
        // lateinit fileManager.
        App.component().inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {

        // A null intent or a missing extra gives an empty list, so only the stale-file sweep runs.
        val files = intent?.getCharSequenceArrayListExtra("arg_list") ?: emptyList<CharSequence>()

        files.forEach {
            val fileToDelete = File(it.toString())
            if (fileToDelete.exists()) {
                AppLogger.info("delete sent file $it")
                fileToDelete.delete()
            }
        }

        // The sweep runs after every intent, even when no explicit paths were passed.
        deleteStaleFiles()
    }

    private fun deleteStaleFiles() {
        val voiceFiles = listVoiceFiles()

        voiceFiles.forEach {
            AppLogger.info("init file ${it.absolutePath}")
            // delete older than 1 hour
            val expireTime = Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1))
            val fileDate = Date(it.lastModified())
            // Example: a file modified 90 minutes ago is dated before the one-hour cutoff and is
            // deleted; a file modified 30 minutes ago is kept.
            if (fileDate < expireTime) {
                AppLogger.info("delete file ${it.absolutePath}")
                it.delete()
            }
        }
    }

    private fun listVoiceFiles(): List<File> {
        val filesPath = fileManager.voiceDirectoryPath()
        val voiceFiles = File(filesPath)
        // A missing path or a plain file gives an empty list, so nothing is swept.
        return if (voiceFiles.isDirectory) {
            val directanFiles = voiceFiles.listFiles()
            val files = directanFiles.toList()
            files
        } else {
            emptyList()
        }
    }
}
