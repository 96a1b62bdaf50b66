package com.brinorel.core.files

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException

/**
 * The folders the app keeps media in, and the files it creates there: captures and picks waiting
 * to be sent, voice messages, thumbnails and the video cache.
 */
class FileManager(private val context: Context) {

    fun getBaseDirectory(): File = folder(context.filesDir, "media")

    fun getTempDirectory(): File = folder(context.cacheDir, "temp")

    fun getVideoCacheDir(): File = folder(context.cacheDir, "video-cache")

    fun getThumbnailDirPath(): String = folder(context.cacheDir, "thumbnails").absolutePath

    fun voiceDirectoryPath(): String = folder(context.filesDir, "voice").absolutePath

    /** A temp file for a camera capture; a video when [flags] has the video capture bit. */
    @Throws(IOException::class)
    fun createTempMediaFile(flags: Int): File =
        File.createTempFile("capture_", if (flags and VIDEO_CAPTURE != 0) ".mp4" else ".jpg", getTempDirectory())

    /** A file for picked media, named after its MIME type ("video/mp4" gives ".mp4"). */
    @Throws(IOException::class)
    fun createMediaFile(flags: Int, mimeType: String?): File {
        val extension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: if (flags and VIDEO_CAPTURE != 0) "mp4" else "jpg"
        return File.createTempFile("media_", ".$extension", getBaseDirectory())
    }

    @Throws(IOException::class)
    fun createImageFile(): File = File.createTempFile("image_", ".jpg", getBaseDirectory())

    /** The file media shared into the app is copied to, one per share target. */
    fun create(targetId: Int): File = File(getTempDirectory(), "shared_$targetId").apply { delete() }

    /** A media item's file; [uri] is a file uri or a plain path. */
    fun getFile(uri: String): File = Uri.parse(uri).path?.let(::File) ?: File(uri)

    fun getFileByUri(uri: String): File = getFile(uri)

    fun isTempFile(file: File): Boolean = file.absolutePath.startsWith(getTempDirectory().absolutePath)

    /** Whether the app created the file, so it may delete it after use. */
    fun isManagedFile(uri: String): Boolean = getFile(uri).absolutePath.let {
        it.startsWith(getBaseDirectory().absolutePath) || it.startsWith(getTempDirectory().absolutePath)
    }

    fun delete(file: File): Boolean = file.delete()

    fun deleteFile(file: File): Boolean = delete(file)

    private fun folder(parent: File, name: String): File = File(parent, name).apply { mkdirs() }

    private companion object {
        /** BaseMediaPickerActivity.REQUEST_VIDEO_CAPTURE */
        const val VIDEO_CAPTURE = 8
    }
}
