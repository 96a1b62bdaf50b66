/*
 * Finds tracks in a MediaExtractor by MIME prefix and runs work on an extractor that is released
 * afterwards.
 */
package com.brinorel.config

import android.media.MediaExtractor
import android.media.MediaFormat

fun MediaExtractor.findFirstVideoTrack(): MediaFormat? {
    return findFirstTrack("video")
}

fun MediaExtractor.findFirstAudioTrack(): MediaFormat? {
    return findFirstTrack("audio")
}

/**
 * Returns the first track whose MIME starts with the prefix, so "video" matches "video/avc".
 * Tracks with no MIME are skipped, and null means no match.
 */
fun MediaExtractor.findFirstTrack(mimeStart: String): MediaFormat? {
    (0 until trackCount).forEach {
        val format = getTrackFormat(it)
        if (format.getString(MediaFormat.KEY_MIME)?.startsWith(mimeStart) == true) {
            return format
        }
    }
    return null
}

/**
 * release runs even when the block throws, so the extractor cannot be reused after this call.
 */
fun MediaExtractor.use(block: MediaExtractor.() -> Unit) {
    try {
        block()
    } finally {
        release()
    }
}
