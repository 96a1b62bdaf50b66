/*
 * Reads media properties from local files: image and video dimensions corrected for rotation,
 * durations, bitrate, file size and track presence, plus a profile-picture check against remotely
 * configured limits. Video lookups each create their own MediaMetadataRetriever and release it in
 * a finally block or on early return. Most failures are logged and turned into fallback values
 * such as null, 0, Size(0, 0) or false. The exceptions are getVideoSizeFromPath, which throws
 * InvalidVideoException when neither metadata nor a decoded frame gives a size, and a few calls
 * that let retriever or path errors propagate.
 */
package com.brinorel.media.conversion

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size

import com.brinorel.data.media.video.InvalidVideoException
import com.brinorel.config.RemoteConfigManager
import com.brinorel.audio.AppLogger
import com.brinorel.config.UriUtils

import java.io.File
import java.io.FileNotFoundException

import kotlin.math.ceil

/**
 * A collection of utils for getting media file properties
 */
class MediaFileInspector(private val context: Context,
                         private val featureConfigHelper: RemoteConfigManager) {
    fun getImageResolutionText(mediaFile: File): String {
        val imageSize = getImageSize(mediaFile)
        // A null size from getImageSize, meaning the bounds could not be read or the EXIF read
        // failed, becomes the text "unknown".
        return if (imageSize != null) {
            imageSize.width.toString() + "x" + imageSize.height
        } else {
            "unknown"
        }
    }

    /**
     * There is no null case here: a video that cannot be opened yields "0x0".
     */
    fun getVideoResolutionText(mediaFile: File): String {
        val size = getVideoSizeFromFile(mediaFile)
        return size.width.toString() + "x" + size.height
    }

    fun getFileSizeMb(mediaFile: File): Double {
        // Uses decimal megabytes, so 2,500,000 bytes gives 2.5.
        return mediaFile.length().toDouble() / 1000 / 1000
    }

    fun getImageSize(mediaFile: File): Size? {
        var imageWidth: Int
        var imageHeight: Int
        val options = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true
        try {
            BitmapFactory.decodeFile(mediaFile.absolutePath, options)
        } catch (e: IllegalArgumentException) {
            AppLogger.error("MediaUtils", "File path : " + mediaFile.absolutePath, e)
            return null
        }

        imageWidth = options.outWidth
        imageHeight = options.outHeight

        // BitmapFactory leaves -1 in the out fields when the file cannot be decoded, so that case
        // returns null.
        if (imageWidth != -1 && imageHeight != -1) {
            try {
                val exif = androidx.exifinterface.media.ExifInterface(mediaFile.path)
                // A missing orientation tag defaults to 1, the normal orientation, which leaves
                // the size unchanged.
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                // Rotated images are stored sideways, so a 4000x3000 image with ROTATE_90 is
                // reported as 3000x4000.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    val tmp = imageWidth
                    imageWidth = imageHeight;
                    imageHeight = tmp;
                }
                return Size(imageWidth, imageHeight)
            } catch (e: FileNotFoundException) {
                AppLogger.error("MediaUtils", "File path: " + mediaFile.path, e)
            }
        }
        return null
    }

    fun getVideoDurationMs(mediaFile: File?): Long {
        var result: Long = 0
        // A null file is recorded as an exception rather than thrown, and 0 is returned.
        if (mediaFile == null) {
            AppLogger.recordException(RuntimeException("getMediaFileDurationMs File is null"))
            return 0
        }
        val metaRetriever = MediaMetadataRetriever()
        try {
            metaRetriever.setDataSource(mediaFile.absolutePath)
        } catch (e: IllegalArgumentException) {
            AppLogger.error("MediaUtils", "Can't retrieve file by path:" + mediaFile.absolutePath, e)
            // An early return skips the finally below, so the retriever is released here
            // explicitly.
            metaRetriever.release()
            return result
        }
        val metaString =
            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        try {
             // A missing duration key leaves 0; a non-numeric value is logged and also leaves 0.
             if (metaString != null) result = metaString.toLong()
        } catch (e: NumberFormatException) {
            AppLogger.error("MediaUtils", "Error get voice file duration", e)
        } finally {
            metaRetriever.release()
        }
        return result
    }

    fun getVideoBitrateFromUri(source: Uri): Int{
        // The !! throws NullPointerException when UriUtils cannot map the Uri to a path.
        val path = UriUtils.getPath(source, context)!!
        return getVideoBitrateFromPath(path)
    }

    fun getVideoBitrateFromPath(source: String): Int {
        var result = 0;
        val retriever = MediaMetadataRetriever()

        try {
        // Only the finally guards this call, so a setDataSource failure propagates to the caller
        // after the retriever is released.
        retriever.setDataSource(source)
        try {
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            // A missing bitrate key gives 0; only a parse failure falls through to the
            // size-over-duration estimate.
            result = bitrate?.toInt() ?: 0
        } catch (e: Exception) {
            //alternative var for bitrate
            val fileSize = File(source).length() * 8
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Bits divided by seconds, for example 2,000,000 bytes (16,000,000 bits) over 8000 ms
            // gives 2,000,000.
            result = (fileSize.toDouble() / ((ceil(duration?.toDouble() ?: 0.0)) / 1000)).toInt()
        }
        } finally {
            retriever.release()
        }
        return result
    }

    fun getVideoDurationSeconds(mediaFile: File): Int {
        var duration = 0
        val retriever = MediaMetadataRetriever()
        // The retriever is released before the string is parsed, and setDataSource errors
        // propagate.
        val rawDuration = try {
            retriever.setDataSource(mediaFile.toString())
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            retriever.release()
        }
        duration = if (rawDuration != null) {
            // The milliseconds are divided as whole numbers, so "1500" gives 1500 / 1000 = 1
            // second.
            ceil(rawDuration.toDouble()).toInt() / 1000
        } else {
            0
        }
        return duration
    }

    fun getVideoSizeFromUri(source: Uri): Size{
        val path = UriUtils.getPath(source, context)!!
        return getVideoSizeFromPath(path)
    }

    fun getVideoSizeFromFile(source: File): Size {
        // canonicalPath resolves relative segments and symbolic links, and it can throw
        // IOException.
        return getVideoSizeFromPath(source.canonicalPath)
    }

    /**
     * Use this method to get video width and height.
     *
     * @param source file path of the video
     * @return returns Size : Integer width , Integer height of video,
     * swapped when the video is rotated by 90 or 270 degrees;
     * Size(0, 0) if the file cannot be opened
     */
    fun getVideoSizeFromPath(source: String): Size {
        var videoWidth: Int
        var videoHeight: Int
        var rotationData = 0
        val metaRetriever = MediaMetadataRetriever()

        try {
        try {
            // Unreadable or forbidden sources are logged and reported as Size(0, 0); the outer
            // finally still releases the retriever.
            metaRetriever.setDataSource(context, Uri.parse(source))
        } catch (e: IllegalArgumentException) {
            AppLogger.error("MediaUtils", "File Path : $source", e)
            return Size(0, 0)
        } catch (e: SecurityException) {
            AppLogger.error("MediaUtils", "File Path : $source", e)
            return Size(0, 0)
        }

        try {
            var width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            var height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

            // Missing width or height keys give 0, while non-numeric values throw and switch to
            // frame decoding.
            videoWidth = width?.toInt() ?: 0
            videoHeight = height?.toInt() ?: 0
        } catch (ignore: Exception) {
            try {
                // As a fallback, decode a frame and take its dimensions; the bitmap is recycled
                // once they are read.
                val frame = metaRetriever.frameAtTime
                if (frame == null) throw InvalidVideoException(NullPointerException("Failed to acquire frame at time"))
                videoWidth = frame.width
                videoHeight = frame.height
                frame.recycle()
            } catch (meta: Throwable) {
                // Any failure in the fallback, including a null frame, surfaces to the caller as
                // InvalidVideoException.
                val imageException = InvalidVideoException(meta)
                throw imageException
            }
        }

        try {
            val rotationMetaData =
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // Rotation problems are swallowed and leave 0, so width and height stay as stored.
            rotationData = rotationMetaData?.toInt() ?: 0
        } catch (ignored: Throwable) {
        }

        // Matches 90 and 270, so a 1920x1080 video with rotation 90 is reported as 1080x1920.
        if ((rotationData % 180) == 90) {
            val tmp = videoHeight
            videoHeight = videoWidth
            videoWidth = tmp
        }
        return Size(videoWidth, videoHeight)
        } finally {
            metaRetriever.release()
        }
    }

    fun hasAudioTrack(mediaFile: File?): Boolean {
        return try {
            val metaRetriever = MediaMetadataRetriever()
            try {
                metaRetriever.setDataSource(context, Uri.fromFile(mediaFile))
                // The retriever is released once the track flag is read.
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
            } finally {
                metaRetriever.release()
            }
        } catch (ignore: Exception) {
            // Any exception, such as an unreadable source, is reported as having no audio track.
            false
        }
    }

    fun isProfilePictureValid(imageFile: File): Boolean {
        val profilePictureValidation = featureConfigHelper.getProfilePictureValidation()
        val pictureValidation = profilePictureValidation?.pictureValidation
        // Missing config values disable that check: Int.MIN_VALUE accepts any dimension.
        val heightMin = pictureValidation?.heightMinPx ?: Int.MIN_VALUE
        val widthMin = pictureValidation?.widthMinPx ?: Int.MIN_VALUE
        // A limit of 2 MB becomes 2 * 1024 * 1024 = 2,097,152 bytes; without a limit,
        // Int.MAX_VALUE applies.
        val maxFileSizeBytes = pictureValidation?.sizeMaxMb?.let{ it.toInt() * 1024*1024 } ?: Int.MAX_VALUE

        val options = BitmapFactory.Options()
        // This fully decodes the bitmap, so a file that decodes only its bounds still fails the
        // check below.
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
        // The file must decode, meet both minimum dimensions, be non-empty and be strictly below
        // the size limit.
        return bitmap != null && bitmap.width >= widthMin && bitmap.height >= heightMin
                && imageFile.length() > 0 && imageFile.length() < maxFileSizeBytes
    }

    fun hasVideoTrack(mediaFile: File): Boolean {
        return try {
            val metaRetriever = MediaMetadataRetriever()
            try {
                metaRetriever.setDataSource(context, Uri.fromFile(mediaFile))
                // The metadata flag must equal the string "yes"; a null or any other value means
                // no video track.
                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == "yes"
            } finally {
                metaRetriever.release()
            }
        } catch (ignore: Exception) {
            // Any exception while opening or reading the file reports no video track.
            false
        }
    }
}
