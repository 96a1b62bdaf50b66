package com.brinorel.app.helper

import android.media.MediaExtractor
import android.media.MediaFormat

/** Track lookups on a [MediaExtractor]. */
object MediaExtractorHelper {

    fun getAudioTrackFormat(extractor: MediaExtractor): MediaFormat? = trackFormat(extractor, "audio/")

    fun getVideoTrackFormat(extractor: MediaExtractor): MediaFormat? = trackFormat(extractor, "video/")

    /** Runs [block] on [extractor] and releases it afterwards, also when [block] fails. */
    fun withExtractor(extractor: MediaExtractor, block: (MediaExtractor) -> Unit) {
        try {
            block(extractor)
        } finally {
            extractor.release()
        }
    }

    private fun trackFormat(extractor: MediaExtractor, mimePrefix: String): MediaFormat? =
        (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
            .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith(mimePrefix) == true }
}
