/*
 * Copies every track of the input into a new MP4, from the key frame at or before startMs until
 * the first sample later than endMs; samples keep their original timestamps and flags.
 */
package com.brinorel.data.media.video.trim

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import com.brinorel.config.RemoteConfigManager
import java.nio.ByteBuffer

/**
 * Cuts a video to the span from [startMs] to [endMs] by copying its samples (no re-encoding), so
 * the cut starts at the key frame before [startMs].
 */
object VideoTrimmer {

    /**
     * The extractor's sample flags go into BufferInfo.flags, which lint expects to hold MediaCodec
     * buffer flags, hence the WrongConstant suppression.
     */
    @SuppressLint("WrongConstant")
    fun trim(
        context: Context,
        inputPath: String,
        outputPath: String,
        startMs: Int,
        endMs: Int,
        featureConfigHelper: RemoteConfigManager,
    ) {
        val extractor = MediaExtractor()
        val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            extractor.setDataSource(inputPath)
            // Maps each input track index to its muxer track; every track must be added before
            // muxer.start().
            val tracks = (0 until extractor.trackCount).associateWith { muxer.addTrack(extractor.getTrackFormat(it)) }
            tracks.keys.forEach { extractor.selectTrack(it) }
            muxer.start()
            // Extractor times are in microseconds; the Long multiply keeps a large millisecond
            // value from overflowing Int.
            extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            while (true) {
                info.size = extractor.readSampleData(buffer, 0)
                // Stops at the end of input (negative size) or at the first sample of any track
                // past endMs; a sample exactly at endMs is kept.
                if (info.size < 0 || extractor.sampleTime > endMs * 1000L) break
                info.offset = 0
                info.presentationTimeUs = extractor.sampleTime
                info.flags = extractor.sampleFlags
                muxer.writeSampleData(tracks.getValue(extractor.sampleTrackIndex), buffer, info)
                extractor.advance()
            }
            muxer.stop()
        } finally {
            muxer.release()
            extractor.release()
        }
    }
}
