package com.brinorel.config

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.brinorel.audio.uriToFile
import java.io.File

/** Where a media Uri points: a file on this device, a content provider's item, or the network. */
object UriUtils {
    /** Files and content providers are read from the device; anything else is fetched. */
    fun isLocalUri(uri: Uri): Boolean =
        uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == ContentResolver.SCHEME_CONTENT

    /** A plain path becomes a file Uri; a string with a scheme is parsed as it is. */
    fun parseUri(path: String?): Uri? = when {
        path.isNullOrEmpty() -> null
        path.startsWith("/") -> Uri.fromFile(File(path))
        else -> Uri.parse(path)
    }

    /**
     * The file path of [uri]: a file Uri's own path, or for a content Uri a copy of the item in
     * the app's cache folder; null when it can't be read.
     */
    fun getPath(uri: Uri, context: Context): String? = when (uri.scheme) {
        null, ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> {
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                ?: uri.lastPathSegment
                ?: "media"
            val safeName = File(name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: "media"
            context.contentResolver.uriToFile(uri, File(context.cacheDir, safeName))?.path
        }
        else -> null
    }
}
