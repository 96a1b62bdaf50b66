/*
 * Prepares a video for posting by trimming it to a maximum duration and re-encoding it when its
 * shorter side or bitrate is over the configured limits. Otherwise it keeps or copies it into a
 * working directory. processAsync defers processVideo into a Single. trimToDuration runs first,
 * and its resulting URI feeds needsScaling, computeScaledSize and the converter. Working files sit
 * beside a managed input or in a new timestamped folder under the file manager's base directory.
 * When a remote debug flag is on, copies before and after scaling are also saved to DCIM and
 * registered in MediaStore.
 */
package com.brinorel.data.media.video

import android.content.ContentValues
import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import com.brinorel.audio.AppLogger
import com.brinorel.config.FileUtils
import com.brinorel.config.RemoteConfigManager
import com.brinorel.core.config.getFilePath
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.core.files.FileManager
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.video.scale.VideoConverter
import com.brinorel.data.media.video.trim.VideoTrimmer
import com.brinorel.data.model.AudioConversionParameters
import com.brinorel.data.model.VideoConversionParameters
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Keeps no mutable state between calls; each run works only from the item and Configuration it is
 * given, and separates its files by the current time in milliseconds.
 */
class VideoProcessor(
    private val context: Context,
    private val fileManager: FileManager,
    private val mediaUtils: MediaFileInspector,
    private val featureConfigHelper: RemoteConfigManager,
    private val videoConverter: VideoConverter,
) {

    /**
     * Registers the file in the external video collection by absolute path, with its duration read
     * from the file itself. If the file cannot be opened, getDurationMillis throws
     * InvalidVideoException before anything is inserted.
     */
    @Throws(IOException::class)
    private fun saveToMediaStore(file: File) {
        // Add the current video
        val values = ContentValues(3).apply {
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DURATION, getDurationMillis(file))
            put(MediaStore.Video.Media.DATA, file.absolutePath)
        }
        context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Debug backup: copies the file into the app's DCIM/VideoProcessor folder under a name such as
     * NOT_PROCESSED_<millis>.mp4, then registers that copy rather than the original.
     */
    @Throws(IOException::class)
    private fun saveToGallery(file: File, prefix: String) {
        // Called so the target folder exists before the copy below writes into it.
        getOutputDirectory()
        val newFile = File(
            "${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}/VideoProcessor",
            "${prefix}_${System.currentTimeMillis()}.mp4"
        )

        FileUtils.copyFile(file, newFile)
        saveToMediaStore(newFile)
    }

    /** Creates the DCIM/VideoProcessor directory in the app's external files if it is missing */
    private fun getOutputDirectory(): File {
        val mediaDir =
            File(
                context.getExternalFilesDir(Environment.DIRECTORY_DCIM),
                "VideoProcessor"
            )
        if (!mediaDir.exists()) {
            mediaDir.mkdirs()
        }

        return mediaDir
    }

    /**
     * A managed file is processed beside the original in its parent folder. Any other file gets a
     * fresh folder named video plus the current millis under the base directory.
     */
    private fun resolveWorkDirectory(uri: Uri): File {
        return if (fileManager.isManagedFile(uri.toString())) {
            val originalFile = File(uri.getFilePath(context))
            originalFile.parentFile!!
        } else {
            val videoDirectory = File(fileManager.getBaseDirectory(), "video" + System.currentTimeMillis())
            videoDirectory.mkdir()
            videoDirectory
        }
    }

    /**
     * Scales both sides by one factor so the shorter side lands on requestedResolution, keeping
     * the aspect ratio and never upscaling. Example: 1920x1080 with 640 gives scale 1080/640 =
     * 1.6875, so 1920/1.6875 = 1137.78 rounds to 1138 and the result is 1138x640; a 480x360 source
     * gives scale 0.5625 and stays 480x360.
     */
    private fun computeScaledSize(sourceUri: Uri, requestedResolution: Int): Size {
        // Get the desired resolution from the size of the shorter side
        val resolution = requestedResolution

        // Get video dimensions
        val videoSize = mediaUtils.getVideoSizeFromUri(sourceUri)
        // Scale to new dimensions, but only if the original video is bigger
        val desiredVideoResolution = min(videoSize.width, videoSize.height)
        val scale = desiredVideoResolution.toFloat() / resolution
        val scaledWidth =
            if (scale > 1f) {
                // Math.rint rounds to the nearest integer, sending exact halves to the even
                // neighbour.
                Math.rint((videoSize.width / scale).toDouble()).toInt()
            } else {
                videoSize.width
            }
        val scaledHeight =
            if (scale > 1f) {
                Math.rint((videoSize.height / scale).toDouble()).toInt()
            } else {
                videoSize.height
            }

        return Size(scaledWidth, scaledHeight)
    }

    /**
     * Reads the container's duration in milliseconds, or returns 0 when that key is absent. Any
     * failure to open the file is rethrown as InvalidVideoException after the retriever is
     * released.
     */
    @Throws(IOException::class)
    private fun getDurationMillis(file: File): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.fromFile(file))
        } catch (e: Throwable) {
            retriever.release()
            throw InvalidVideoException(e)
        }
        val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // The retriever is also released when setting the data source fails.
        retriever.release()
        // A non-numeric duration string makes toLong throw NumberFormatException here.
        return durationStr?.toLong() ?: 0L
    }

    /**
     * True when either limit is exceeded, so a small clip with a high bitrate is still re-encoded.
     * Example: 720x1280 at 1,000,000 bit/s with limits 640 and 1,638,400 gives true because 720 >
     * 640.
     */
    private fun needsScaling(
        sourceUri: Uri,
        maxSideLength: Int,
        videoBitrate: Int,
    ): Boolean {
        val originalBitrate = mediaUtils.getVideoBitrateFromUri(sourceUri)

        val originalVideoSize = mediaUtils.getVideoSizeFromUri(sourceUri)
        val originalShorterSide = min(originalVideoSize.width, originalVideoSize.height)

        return if (originalShorterSide > maxSideLength || originalBitrate > videoBitrate) {
            true
        } else {
            false
        }
    }
    
    /**
     * Nothing runs until subscription, and no scheduler is chosen here. The Single emits the
     * updated item, or the error from the fallback trim in processVideo.
     */
    fun processAsync(item: MediaItem, configuration: Configuration): Single<MediaItem> {
        return Single.fromCallable { processVideo(item, configuration) }
    }

    @Throws(IOException::class)
    private fun processVideo(item: MediaItem, configuration: Configuration): MediaItem {
        // The try block yields one of three files: the scaled output, the trimmed file, or a copy
        // of the untrimmed source.
        val uri = try {
            val sourceUri = Uri.parse(item.uri)
            // Seconds become milliseconds and then Int; the 301 s default gives 301000.
            val maxDuration = TimeUnit.SECONDS.toMillis(configuration.maxDurationSeconds).toInt()
            // Returns sourceUri itself when no trim was needed. The branches below compare against
            // it to tell the trimmed case apart.
            val trimmedUri = trimToDuration(sourceUri, maxDuration)
            val needsScaling = needsScaling(
                trimmedUri,
                configuration.maxSideLength,
                configuration.videoBitrate,
            )
            if (needsScaling) {
                val requestedSize =
                    computeScaledSize(
                        trimmedUri,
                        configuration.maxSideLength,
                    )
                val input = File(trimmedUri.getFilePath(context))
                AppLogger.log(
                    "PostMediaMessage - VideoScaling Starting - input size in mb: ${
                        mediaUtils.getFileSizeMb(
                            input
                        )
                    } | resolution: ${mediaUtils.getVideoResolutionText(input)}"
                )
                // The current millis in the name keeps this apart from a trimmed intermediate in
                // the same folder.
                val output =
                    File(
                        resolveWorkDirectory(trimmedUri),
                        "scaled_${System.currentTimeMillis()}.mp4",
                    )
                // A failure in either backup falls into the catch below and abandons scaling.
                if (featureConfigHelper.isDebugVideoBackupEnabled()) {
                    saveToGallery(input, "NOT_PROCESSED")
                }
                AppLogger.debug("VideoProcessor", "Scaling started for $trimmedUri")
                // The whole Configuration is passed, so the converter receives the encoder
                // settings along with the target size.
                videoConverter.convert(
                    input,
                    output,
                    requestedSize,
                    configuration
                )
                AppLogger.debug("VideoProcessor","Scaling result saved to ${output.absolutePath}")
                if (featureConfigHelper.isDebugVideoBackupEnabled()) {
                    saveToGallery(output, "PROCESSED")
                }
                AppLogger.log(
                    "PostMediaMessage - VideoScaling finished - output size in mb: ${
                        mediaUtils.getFileSizeMb(
                            output
                        )
                    } | resolution: ${mediaUtils.getVideoResolutionText(output)}"
                )
                output
            } else if (sourceUri != trimmedUri) {
                File(trimmedUri.getFilePath(context)).also {
                    AppLogger.log(
                        "PostMediaMessage - VideoScaling skipped - output size in mb: ${
                            mediaUtils.getFileSizeMb(
                                it
                            )
                        } | resolution: ${mediaUtils.getVideoResolutionText(it)}"
                    )
                }
            } else {
                // Neither trimmed nor scaled: the source is copied under its own name into the
                // working directory.
                val input = File(sourceUri.getFilePath(context))
                val output = File(resolveWorkDirectory(trimmedUri), input.name)
                FileUtils.copyFile(input, output)
                AppLogger.log(
                    "PostMediaMessage - VideoScaling skipped - output size in mb: ${
                        mediaUtils.getFileSizeMb(
                            output
                        )
                    } | resolution: ${mediaUtils.getVideoResolutionText(output)}"
                )
                output
            }
        } catch (t: Throwable) {
            // Any failure in the block above, including in scaling or logging, falls back to an
            // unscaled result. The trim runs again here, so an error from trimming propagates to
            // the Single.
            AppLogger.error("VideoProcessor - Error during processing", t)
            val sourceUri = Uri.parse(item.uri)
            val maxDuration = TimeUnit.SECONDS.toMillis(configuration.maxDurationSeconds).toInt()
            val trimmedUri = trimToDuration(sourceUri, maxDuration)
            File(trimmedUri.getFilePath(context))
        }
        // Only uri changes; the item's other fields are copied as they are.
        val updatedVideo = item.copy(uri = Uri.fromFile(uri).toString())
        return updatedVideo
    }

    /**
     * Keeps 0 to maxDurationMillis in trimmed_<millis>.mp4 when the clip is longer than that. With
     * the 301000 ms default, a 400000 ms clip keeps its first 301000 ms, while a clip of exactly
     * 301000 ms is returned untouched.
     */
    @Throws(IOException::class)
    private fun trimToDuration(uri: Uri, maxDurationMillis: Int): Uri {
        val inputFile = File(uri.getFilePath(context))
        val duration = getDurationMillis(inputFile)
        return if (duration > maxDurationMillis) {
            val trimmed = File(
                resolveWorkDirectory(uri),
                "trimmed_${System.currentTimeMillis()}.mp4",
            )
            AppLogger.debug("VideoProcessor", "Trimming started for $uri")
            VideoTrimmer.trim(
                context,
                inputFile.path,
                trimmed.absolutePath,
                0,
                maxDurationMillis,
                featureConfigHelper,
            )
            AppLogger.debug("VideoProcessor", "Trimming result saved to ${trimmed.absolutePath}")
            Uri.fromFile(trimmed)
        } else {
            uri
        }
    }

    /**
     * Defaults: 301 s, shorter side 640, H.264 at 1,638,400 bit/s, 30 fps, key frame interval 10,
     * surface input, and AAC HE audio at 131,072 bit/s.
     */
    data class Configuration(
        val maxDurationSeconds: Long = 301L,
        val maxSideLength: Int = 640,
        val videoMimeType: String = MediaFormat.MIMETYPE_VIDEO_AVC,
        val videoBitrate: Int = 1_600 * 1024,
        val frameRate: Int = 30,
        val iFrameInterval: Int = 10,
        val colorFormat: Int =
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
        val audioMimeType: String = MediaFormat.MIMETYPE_AUDIO_AAC,
        val audioBitrate: Int = 128 * 1024,
        val audioProfile: Int = MediaCodecInfo.CodecProfileLevel.AACObjectHE, // AAC High Efficiency
    ) {
        /**
         * colorFormat, audioBitrate and audioProfile always keep their defaults here. shorterSide
         * wins when present; otherwise the smaller of width and height is used, each defaulting to
         * 640, so width 1280 with no height gives 640.
         */
        companion object factory {
            /** Builds a configuration from optional conversion parameters, falling back to the defaults */
            fun create(
                videoParameters: VideoConversionParameters?,
                audioParameters: AudioConversionParameters?
            ): Configuration {
                return Configuration(
                    maxDurationSeconds = videoParameters?.maxDuration ?: 301L,
                    maxSideLength = videoParameters?.shorterSide ?: min(
                        videoParameters?.width ?: 640,
                        videoParameters?.height ?: 640
                    ),
                    videoBitrate = videoParameters?.bitrate ?: (1_600 * 1024),
                    frameRate = videoParameters?.fps ?: 30,
                    iFrameInterval = videoParameters?.keyframe_interval ?: 10,
                    videoMimeType = videoParameters?.format?.mimeType ?: MediaFormat.MIMETYPE_VIDEO_AVC,
                    audioMimeType = audioParameters?.format?.mimeType ?: MediaFormat.MIMETYPE_AUDIO_AAC,
                )
            }
        }
    }
}
