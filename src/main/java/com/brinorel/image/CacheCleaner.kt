package com.brinorel.image

import android.content.Context
import android.os.Environment

/**
 * A utility class for clearing the cache data used by the app.
 *
 * @property context The context whose directories are cleared.
 */
class CacheCleaner(private val context: Context) {
    /**
     * Clears the cache by deleting files and directories in the cache, audio storage, and pictures
     * external storage.
     *
     * This function deletes the following directories:
     * - The app's cache directory
     * - The audio storage directory (files starting with "audio")
     * - The external cache directory
     * - The pictures external storage directory
     */
    fun clearCache() {
        // Deletes the cache directory itself too, not only its contents.
        context.cacheDir.deleteRecursively()

        // Only top-level entries whose names start with "audio" are removed; a missing or
        // unreadable files dir gives null and is skipped.
        val audioRoot = context.filesDir
            ?.listFiles()
            ?.filter { it.name.startsWith("audio") }

        audioRoot?.forEach { directory ->
            directory.deleteRecursively()
        }

        // External storage may be unavailable, so these dirs can be null.
        context.externalCacheDir?.deleteRecursively()

        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.deleteRecursively()
    }
}
