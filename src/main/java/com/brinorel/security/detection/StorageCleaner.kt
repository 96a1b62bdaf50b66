package com.brinorel.security.detection

import android.content.Context
import java.io.File

/**
 * Deletes the files the app keeps in its cache folder.
 */
class StorageCleaner(private val context: Context) {

    fun clean() {
        context.cacheDir.listFiles()?.forEach(File::deleteRecursively)
    }
}
