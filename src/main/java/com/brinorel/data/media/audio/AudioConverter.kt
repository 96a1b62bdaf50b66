package com.brinorel.data.media.audio

import android.media.MediaExtractor
import android.media.MediaFormat
import com.brinorel.app.helper.MediaExtractorHelper
import java.io.File

/**
 * Reads an audio file's format. Stand-in for the re-encoding step: an encoder pipeline
 * (MediaCodec) is not part of this build, so [convert] refuses and the caller keeps the original
 * file, as it does for any failed conversion.
 */
object AudioConverter {

    data class AudioProperties(val type: String?, val bitrate: Int)

    fun getAudioProperties(path: String): AudioProperties {
        var properties = AudioProperties(null, 0)
        MediaExtractorHelper.withExtractor(MediaExtractor()) { extractor ->
            extractor.setDataSource(path)
            MediaExtractorHelper.getAudioTrackFormat(extractor)?.let {
                val bitrate = if (it.containsKey(MediaFormat.KEY_BIT_RATE)) it.getInteger(MediaFormat.KEY_BIT_RATE) else 0
                properties = AudioProperties(it.getString(MediaFormat.KEY_MIME), bitrate)
            }
        }
        return properties
    }

    fun convert(input: File, output: File, configuration: AudioProcessor.AudioConfiguration) {
        throw AudioProcessingException(UnsupportedOperationException("No audio encoder for ${configuration.mimeType}: $input"))
    }
}
