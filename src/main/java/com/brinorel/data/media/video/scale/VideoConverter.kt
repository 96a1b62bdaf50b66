/*
 * Re-encodes a video file to a target resolution, first with the LiTr MediaTransformer and, if
 * that reports an error, with LegacyVideoConverter. convert wraps the LiTr transform in an RxJava
 * Completable and blocks on it. ConvertListener turns LiTr callbacks into emitter signals, and
 * CancelAction releases the transformer on disposal. Before transforming, the source is probed
 * with MediaExtractor for two things: to swap the target width and height when orientations
 * differ, and to decide whether audio must be re-encoded. The video format comes from the
 * configuration, with colour and AVC profile hints added on newer API levels.
 */
package com.brinorel.data.media.video.scale

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaFormat.KEY_BIT_RATE
import android.media.MediaFormat.KEY_CHANNEL_COUNT
import android.media.MediaFormat.KEY_COLOR_FORMAT
import android.media.MediaFormat.KEY_COLOR_STANDARD
import android.media.MediaFormat.KEY_COLOR_TRANSFER
import android.media.MediaFormat.KEY_FRAME_RATE
import android.media.MediaFormat.KEY_HEIGHT
import android.media.MediaFormat.KEY_I_FRAME_INTERVAL
import android.media.MediaFormat.KEY_LEVEL
import android.media.MediaFormat.KEY_MIME
import android.media.MediaFormat.KEY_PROFILE
import android.media.MediaFormat.KEY_SAMPLE_RATE
import android.media.MediaFormat.KEY_WIDTH
import android.net.Uri
import android.os.Build
import android.util.Size
import com.brinorel.di.AppComponent
import com.brinorel.app.helper.MediaExtractorHelper
import com.brinorel.config.RemoteConfigManager
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.media.video.VideoProcessor
import java.io.File
import java.util.UUID

/**
 * Context and RemoteConfigManager are used only by the legacy fallback; the LiTr transformer is
 * fetched from the app component on each convert call.
 */
class VideoConverter(
    private val context: Context,
    private val featureConfigHelper: RemoteConfigManager,
) {

    private fun convertLegacy(
        inputFile: File,
        outputFile: File,
        targetResolution: Size,
        configuration: VideoProcessor.Configuration,
    ) {
        LegacyVideoConverter.convert(
            inputFile = inputFile,
            outputFile = outputFile,
            targetWidth = targetResolution.width,
            targetHeight = targetResolution.height,
            configuration = configuration,
            context = context,
            featureConfigHelper = featureConfigHelper
        )
    }

    private fun convertWithLitr(
        converter: com.linkedin.android.litr.MediaTransformer,
        inputFile: File,
        outputFile: File,
        targetResolution: Size,
        configuration: VideoProcessor.Configuration,
        emitter: io.reactivex.CompletableEmitter
    ) {
        // Each probe opens its own MediaExtractor on the input file, so the file is read twice
        // before transform starts.
        val targetSize = computeTargetSize(inputFile, targetResolution)
        val videoFormat = buildVideoFormat(targetSize, configuration)
        val audioFormat = buildAudioFormat(inputFile, configuration)

        // Starts the LiTr job under a random request id and returns at once. The result arrives
        // later through ConvertListener, which terminates the emitter that convert is blocked on.
        // A null audio format is passed when audio re-encoding is skipped.
        converter.transform(
            UUID.randomUUID().toString(),
            Uri.fromFile(inputFile),
            outputFile.path,
            videoFormat,
            audioFormat,
            ConvertListener(emitter),
            100,
            null
        )
    }

    /**
     * Returns null when the source audio MIME already equals configuration.audioMimeType, ignoring
     * case, so audio is left as is. With no audio track the MIME is null, the comparison fails,
     * and a format is still built, just without sample rate or channel count.
     */
    private fun buildAudioFormat(
        inputFile: File,
        configuration: VideoProcessor.Configuration,
    ): MediaFormat? {
        val extractor = MediaExtractor()
        extractor.setDataSource(inputFile.path)

        val isAudioNeeded = MediaExtractorHelper.getAudioTrackFormat(extractor).let { oldAudioFormat ->
            val mime = oldAudioFormat?.getString(KEY_MIME)
            if (!configuration.audioMimeType.equals(mime, ignoreCase = true)) {
                AppLogger.debug(TAG, "Audio convert needed")
                MediaFormat().apply {
                    setString(KEY_MIME, configuration.audioMimeType)
                    setInteger(KEY_BIT_RATE, configuration.audioBitrate)
                    setInteger("aac-profile", configuration.audioProfile)
                    if (oldAudioFormat != null) {
                        setInteger(KEY_SAMPLE_RATE, oldAudioFormat.getInteger(KEY_SAMPLE_RATE))
                        setInteger(KEY_CHANNEL_COUNT, oldAudioFormat.getInteger(KEY_CHANNEL_COUNT))
                    }
                }
            } else {
                AppLogger.debug(TAG, "Audio convert skipped")
                null
            }
        }

        // Released by hand because this method creates the extractor directly rather than through
        // withExtractor.
        extractor.release()

        return isAudioNeeded
    }

    /**
     * Keeps the requested size unless source and target have opposite orientations; then width and
     * height swap, e.g. a 1920x1080 source with a requested 720x1280 gives 1280x720.
     */
    private fun computeTargetSize(inputFile: File, size: Size): Size {
        var targetSize = size

        MediaExtractorHelper.withExtractor(MediaExtractor()) { mediaExtractor: MediaExtractor ->
            mediaExtractor.setDataSource(inputFile.path)
            val oldVideoFormat = MediaExtractorHelper.getVideoTrackFormat(mediaExtractor)
            // A missing video track yields 0x0, which never counts as needing rotation, so the
            // requested size is returned unchanged.
            val oldWidth = oldVideoFormat?.getInteger(KEY_WIDTH) ?: 0
            val oldHeight = oldVideoFormat?.getInteger(KEY_HEIGHT) ?: 0
            if (isRotationNeeded(oldWidth, oldHeight, size)) {
                targetSize = Size(size.height, size.width)
            }
        }

        return targetSize
    }


    private fun buildVideoFormat(
        size: Size,
        configuration: VideoProcessor.Configuration,
    ): MediaFormat {
        return MediaFormat().apply {
            setString(KEY_MIME, configuration.videoMimeType)
            setInteger(KEY_WIDTH, size.width)
            setInteger(KEY_HEIGHT, size.height)
            setInteger(KEY_BIT_RATE, configuration.videoBitrate)
            setInteger(KEY_I_FRAME_INTERVAL, configuration.iFrameInterval)
            setInteger(KEY_FRAME_RATE, configuration.frameRate)
            setInteger(KEY_COLOR_FORMAT, configuration.colorFormat)
            // BT.709 colour standard and SDR transfer are requested on every API 24+ device,
            // matching the 8-bit AVC Baseline output.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setInteger(KEY_COLOR_STANDARD, MediaFormat.COLOR_STANDARD_BT709)
                setInteger(KEY_COLOR_TRANSFER, MediaFormat.COLOR_TRANSFER_SDR_VIDEO)
            }
            // createFromProfileLevel returns null when the framework cannot map this profile and
            // level for the MIME type; then the profile and level keys stay unset and only a
            // warning is logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val codecProfileLevel =
                    MediaCodecInfo.CodecCapabilities.createFromProfileLevel(
                        configuration.videoMimeType,
                        MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
                        MediaCodecInfo.CodecProfileLevel.AVCLevel13
                    )
                if (codecProfileLevel != null) {
                    setInteger(KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel13)
                    setInteger(KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline)
                } else {
                    AppLogger.warn(
                        TAG,
                        throwable = Throwable("Framework didn't understand for AVCProfileBaseline and AVCLevel13")
                    )
                }
            }
        }
    }


    /**
     * Blocks the calling thread until the LiTr job terminates. Only if it ended with an error does
     * it delete any partial output and retry with the legacy converter. A LiTr cancellation
     * completes normally and so skips the fallback. Legacy failures are logged and rethrown.
     */
    fun convert(
        inputFile: File,
        outputFile: File,
        targetResolution: Size,
        configuration: VideoProcessor.Configuration,
    ) {
        val converter = (ComponentHolder.component as AppComponent).mediaConverter()
        // blockingGet subscribes, which runs convertWithLitr, then returns the Throwable given to
        // emitter.onError, or null on completion.
        val litrResult = io.reactivex.Completable.create(object : io.reactivex.CompletableOnSubscribe {
            override fun subscribe(emitter: io.reactivex.CompletableEmitter) {
                convertWithLitr(
                    converter,
                    inputFile,
                    outputFile,
                    targetResolution,
                    configuration,
                    emitter
                )
            }
        }).doOnDispose(CancelAction(converter)).blockingGet()
        // A non-null result is the LiTr error; retry with the legacy converter.
        if (litrResult != null) {
            try {
                // Removes partial LiTr output before the legacy run writes the same path.
                if (outputFile.exists()) {
                    outputFile.delete()
                }
                AppLogger.debug(TAG, "Legacy converter started.")
                convertLegacy(inputFile, outputFile, targetResolution, configuration)
                AppLogger.debug(TAG, "Legacy converter success.")
            } catch (e: Exception) {
                AppLogger.errorWithThrowable(TAG, "Legacy converter failed.", e)
                throw e
            }
        }
    }

    /**
     * Attached via doOnDispose so the transformer is released if the Completable is disposed.
     */
    private class CancelAction constructor(private val converter: com.linkedin.android.litr.MediaTransformer) : io.reactivex.functions.Action {
        override fun run() {
            converter.release()
        }
    }

    /**
     * A null LiTr error becomes a NullPointerException so the emitter always errors with a
     * non-null Throwable, which keeps convert's fallback check firing.
     */
    private class ConvertListener constructor(private val emitter: io.reactivex.CompletableEmitter) : com.linkedin.android.litr.TransformationListener {
        override fun onError(id: String, error: Throwable?, list: List<com.linkedin.android.litr.analytics.TrackTransformationInfo>?) {
            AppLogger.error(TAG, "Litr media convert failed!")
            emitter.onError(error ?: NullPointerException("Litr converter error"))
        }

        override fun onProgress(id: String, progress: Float) {}

        override fun onCompleted(id: String, list: List<com.linkedin.android.litr.analytics.TrackTransformationInfo>?) {
            AppLogger.debug(TAG, "Litr media convert success!")
            emitter.onComplete()
        }

        /**
         * Cancellation is signalled as completion, so convert treats it like success.
         */
        override fun onCancelled(id: String, list: List<com.linkedin.android.litr.analytics.TrackTransformationInfo>?) {
            AppLogger.debug(TAG, "Litr media convert canceled!")
            emitter.onComplete()
        }

        override fun onStarted(id: String) {
            AppLogger.debug(TAG, "Litr media convert started!")
        }
    }

    /**
     * True only when one size is strictly landscape and the other strictly portrait; a square size
     * on either side never triggers a swap.
     */
    private fun isRotationNeeded(oldWidth: Int, oldHeight: Int, resolution: Size) =
        (oldWidth > oldHeight && resolution.width < resolution.height) || (oldHeight > oldWidth && resolution.height < resolution.width)

    private companion object {
        const val TAG = "VideoConverter"
    }
}
