/*
 * Prepares an audio MediaItem by copying its file, re-encoded when needed, under the FileManager
 * base directory, and returns the item with its uri pointed at that copy. processAudio resolves
 * the uri to a path, reads the file's properties through AudioConverter, then either copies the
 * file unchanged or converts it per an AudioConfiguration. Every copy or converted file lands in a
 * new timestamped directory.
 */
package com.brinorel.data.media.audio

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import com.brinorel.core.files.FileManager
import com.brinorel.config.UriUtils
import com.brinorel.audio.AppLogger
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.model.MediaConversion
import io.reactivex.Single
import java.io.File

class AudioProcessor(private val context: Context, private val fileManager: FileManager) {

    /**
     * Target encoding: AAC, 0x30000 (196608) bits per second and the AAC HE profile by default;
     * the bitrate is also the ceiling for skipping conversion.
     */
    data class AudioConfiguration(
            val mimeType: String = MediaFormat.MIMETYPE_AUDIO_AAC,
            val bitrate: Int = 0x30000,
            val profile: Int = MediaCodecInfo.CodecProfileLevel.AACObjectHE
    ) {
        override fun toString(): String = "Configuration(mimeType=$mimeType, bitrate=$bitrate, profile=$profile)"

        companion object ConfigurationFactory {
            fun fromConversion(conversion: MediaConversion?): AudioConfiguration {
                // A null conversion, a missing bitrate, or a zero or negative value falls back to
                // 0x30000, so 128000 stays 128000 and -1 becomes 196608.
                val bitrate = conversion?.audioConversionParameters?.bitrate?.toInt()?.takeIf { it > 0 } ?: 0x30000
                return AudioConfiguration(bitrate = bitrate)
            }
        }
    }

    /**
     * Exceptions other than AudioProcessingException, such as a failed copy, reach subscribers as
     * the Single's error.
     */
    fun processAudio(item: MediaItem, configuration: AudioConfiguration): Single<MediaItem> {
        return Single.fromCallable { // Executed lazily only on subscription
            val filePath = UriUtils.getPath(Uri.parse(item.uri), context)
            if (filePath != null) {
                var processedItem = item
                val properties = AudioConverter.getAudioProperties(filePath)
                // Re-encoding is skipped only for an exact type match at no higher bitrate; AAC at
                // 128000 against 196608 is copied unchanged.
                if (properties.type == configuration.mimeType && properties.bitrate <= configuration.bitrate) {
                    processedItem = copyFileIntoDirectory(item, File(filePath))
                } else {
                    val audioDir = createAudioDirectory()
                    val audioFile = File(audioDir, "processed_${System.currentTimeMillis()}.m4a")
                    try {
                        AudioConverter.convert(File(filePath), audioFile, configuration)
                        val uri = Uri.fromFile(audioFile)
                        processedItem = item.copy(uri = uri.toString())
                    } catch (e: AudioProcessingException) {
                        AppLogger.Logger.logException("AudioProcessor", "Failed to process audio ${item.uri}. Proceeding with original file.", e)
                        // This fallback copy goes into another newly created directory, not
                        // audioDir.
                        processedItem = copyFileIntoDirectory(item, File(filePath))
                    }
                }
                processedItem
            } else {
                AppLogger.Logger.reportException(
                    "AudioProcessor",
                    RuntimeException("Failed to get file path for ${item.uri}. Proceeding with original file.")
                )
                // With no resolvable path the item comes back unchanged and no copy is made.
                item
            }
        }
    }

    private fun copyFileIntoDirectory(item: MediaItem, file: File): MediaItem {
        val destinationFile = File(createAudioDirectory(), file.name)
        // copyTo without overwrite throws if this name already exists in the directory.
        file.copyTo(destinationFile)
        val fileUri = Uri.fromFile(destinationFile).toString()
        return item.copy(uri = fileUri)
    }

    private fun createAudioDirectory(): File {
        val audioFilePath = fileManager.getBaseDirectory()
        // mkdir's result is ignored; two calls in the same millisecond resolve to the same
        // directory.
        return File(audioFilePath, "audio" + System.currentTimeMillis()).also { it.mkdir() }
    }

}
