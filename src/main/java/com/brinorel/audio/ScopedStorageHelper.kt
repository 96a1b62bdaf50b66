/*
 * Creates, opens and finalises files in the shared Downloads folder. From Android 10 (Q) it
 * inserts a MediaStore Downloads row flagged pending and later clears the flag. On older versions
 * it creates a plain file and returns its file URI, and the completion step does nothing. Callers
 * create a URI, write through openOutputStream2, then call markDownloadComplete.
 */
package com.brinorel.audio

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.OutputStream

class ScopedStorageHelper(private val context: Context) {

    fun createDownloadUri(fileName: String): Uri? {
        val fileUri: Uri?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val contentUri =
                MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL)
            val contentDetails = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(
                    MediaStore.MediaColumns.IS_PENDING,
                    1
                ) // Marks the download as pending until it's completed
            }

            // Returns null if the provider refuses the insert, which callers must handle.
            fileUri = context.contentResolver.insert(contentUri, contentDetails)

        } else {
            // This is for the <=9 devices
            // Needs Permission.WRITE_EXTERNAL_STORAGE: this is only allowed for <=9 devices

            val downloadsFolder =
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )

            val file = File(downloadsFolder, fileName)
            // Keeps an existing file of the same name, and throws IOException if the file cannot
            // be created.
            file.createNewFile()
            fileUri = Uri.fromFile(file)
        }

        return fileUri
    }

    fun markDownloadComplete(fileUri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentDetails = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.IS_PENDING,
                    0
                ) // Marks the download as completed
            }

            // Clearing the flag lets other apps see the finished file.
            context.contentResolver.update(fileUri, contentDetails, null, null)
        }
    }

    fun openOutputStream2(fileUri: Uri): OutputStream? {
        // Accepts both content and file URIs and may return null.
        return context.contentResolver.openOutputStream(fileUri)
    }
}
