/*
 * Routes a media item to the audio, image or video processor by its type and the chosen conversion
 * target, and returns that processor's Single. Conversion parameters come from the remote
 * configuration, which is read again on every convert call and then narrowed to the block for the
 * target. Note items skip the remote settings and use a fixed image quality.
 */
package com.brinorel.media.conversion

import com.brinorel.data.media.audio.AudioProcessor
import com.brinorel.data.media.audio.AudioProcessor.AudioConfiguration
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.video.VideoProcessor
import com.brinorel.data.media.video.VideoProcessor.Configuration
import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.image.ImageProcessor
import com.brinorel.media.conversion.image.ImageProcessor.ImageConversionOptions

import io.reactivex.Single

/**
 * Converter responsible for all api of all processors
 */
class MediaConverter(
    private val audioProcessor: AudioProcessor,
    private val imageProcessor: ImageProcessor,
    private val videoProcessor: VideoProcessor,
    private val featureConfigHelper: RemoteConfigManager
) {

    /**
     * The when over the item type is an expression, so each branch must produce the Single that is
     * returned.
     */
    fun convert(sourceMediaItem: MediaItem, target: ConversionTarget): Single<MediaItem> {
        // Settings are nullable, so every lookup below uses safe calls; when the config is absent,
        // null parameter blocks are passed on to resolve and create.
        val settings = featureConfigHelper.getMediaConversion()
        return when(sourceMediaItem.type) {
            // Notes ignore the target and always go through the image processor with quality 95.
            MediaItem.Type.NOTE -> imageProcessor.processImage(
                sourceMediaItem,
                defaultImageParameters
            )
            MediaItem.Type.IMAGE -> {
                when (target) {
                    // Each target reads its own image parameter block, so story, highlight and
                    // messenger images can be tuned separately.
                    ConversionTarget.STORY -> imageProcessor.processImage(
                        sourceMediaItem,
                        ImageConversionOptions.resolve(settings?.imageConversionParameters?.story)
                    )
                    ConversionTarget.HIGHLIGHT -> imageProcessor.processImage(
                        sourceMediaItem,
                        ImageConversionOptions.resolve(settings?.imageConversionParameters?.highlight)
                    )
                    ConversionTarget.MESSENGER -> imageProcessor.processImage(
                        sourceMediaItem,
                        ImageConversionOptions.resolve(settings?.imageConversionParameters?.messenger)
                    )
                }
            }
            // Audio is supported only for MESSENGER, and it takes its configuration from the whole
            // settings object rather than from a per-target block.
            MediaItem.Type.AUDIO -> if (target == ConversionTarget.MESSENGER) {
                audioProcessor.processAudio(
                    sourceMediaItem,
                    AudioConfiguration.fromConversion(settings)
                )
            } else {
                // error throws IllegalStateException synchronously, before any Single exists, so
                // callers get an exception rather than an errored Single.
                error("Audio processing for $target is not supported.")
            }
            MediaItem.Type.VIDEO -> when (target) {
                // Video combines the per-target video parameters with the single audio parameter
                // block that all three targets share.
                ConversionTarget.STORY -> videoProcessor.processAsync(
                    sourceMediaItem,
                    Configuration.factory.create(
                        settings?.videoConversionParameters?.story,
                        settings?.audioConversionParameters
                    )
                )
                ConversionTarget.HIGHLIGHT -> videoProcessor.processAsync(
                    sourceMediaItem,
                    Configuration.factory.create(
                        settings?.videoConversionParameters?.highlight,
                        settings?.audioConversionParameters
                    )
                )
                ConversionTarget.MESSENGER -> videoProcessor.processAsync(
                    sourceMediaItem,
                    Configuration.factory.create(
                        settings?.videoConversionParameters?.messenger,
                        settings?.audioConversionParameters
                    )
                )
            }
        }
    }


    /**
     * Chooses which parameter block convert reads for images and videos; for audio, only MESSENGER
     * is accepted.
     */
    enum class ConversionTarget {
        MESSENGER, STORY, HIGHLIGHT
    }

    companion object {
        /**
         * Shared by every note conversion; no other options are given here.
         */
        private val defaultImageParameters = ImageConversionOptions(quality = 95)
    }
}
