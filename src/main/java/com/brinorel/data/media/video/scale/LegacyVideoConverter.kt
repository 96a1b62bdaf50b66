package com.brinorel.data.media.video.scale

import android.content.Context
import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.media.video.VideoProcessor
import java.io.File

/**
 * Stand-in for the fallback transcoder that runs when LiTr fails: a MediaCodec surface
 * transcoder is not part of this build, so it refuses, and the video processor keeps the trimmed
 * file, as it does for any failed scaling.
 */
object LegacyVideoConverter {

    fun convert(
        inputFile: File,
        outputFile: File,
        targetWidth: Int,
        targetHeight: Int,
        configuration: VideoProcessor.Configuration,
        context: Context,
        featureConfigHelper: RemoteConfigManager,
    ) {
        throw UnsupportedOperationException("No fallback transcoder for $inputFile to ${targetWidth}x$targetHeight")
    }
}
