package com.brinorel.feature.live.streaming.engine

import android.content.Context
import android.view.TextureView
import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.logger.LiveStreamingLogger
import com.brinorel.data.model.StreamSettingsPreset
import com.brinorel.data.model.live.request.StreamInfoData
import com.brinorel.session.AppConfigHelper
import net.lanvarel.nanoStream.settings.NsxSettings
import net.lanvarel.nanoStream.settings.VideoSettings
import net.lanvarel.nanoStream.streamer.INanoStream
import net.lanvarel.nanoStream.streamer.util.Resolution
import net.lanvarel.nanoStream.util.INsxEventListener

/**
 * Builds the streaming engine's settings for a live show: the front camera at the engine's default video
 * settings, the stream's address and name, the licence the app config carries, the preview to draw on and
 * the listener of the engine's events.
 */
open class NanoSettingsProvider(config: RemoteConfigManager, private val appConfigHelper: AppConfigHelper) {

    lateinit var logger: LiveStreamingLogger

    private val videoSettings = VideoSettings().apply { videoSourceType = INanoStream.VideoSourceType.INTERNAL_FRONT }

    /** The camera resolution the preview is laid out for. */
    fun getResolution(): Resolution = videoSettings.inputResolution

    fun videoSourceType(): INanoStream.VideoSourceType = videoSettings.videoSourceType

    /** The settings preset the stream runs with; the engine's default video settings carry none. */
    fun currentPreset(): StreamSettingsPreset? = null

    /** What the live signalling is told of the stream. */
    fun streamInfoData(): StreamInfoData = StreamInfoData()

    /** Whether a measured upload bitrate carries the stream's video bitrate. */
    fun isBitrateAcceptable(bitrate: Int): Boolean = bitrate >= videoSettings.bitrate

    /** Back to the front camera for a new session. */
    fun reset() {
        videoSettings.videoSourceType = INanoStream.VideoSourceType.INTERNAL_FRONT
    }

    fun createSettings(
        context: Context,
        listener: INsxEventListener,
        preview: TextureView,
        rtmpUrl: String,
        streamId: String,
    ): NsxSettings = NsxSettings().apply {
        setVideoSettings(VideoSettings(this@NanoSettingsProvider.videoSettings))
        setHaveVideo(true)
        setHaveAudio(true)
        setSendRtmp(true)
        setStreamUrl(rtmpUrl)
        setStreamName(streamId)
        setLicense(appConfigHelper.getAppConfig()?.streamingSdkLicense)
        setEventListener(listener)
        setPreviewSurface(preview)
    }
}

/** The settings builder under the name its factory makes it by; the live screen takes it as its settings provider. */
class Streamer(config: RemoteConfigManager, appConfigHelper: AppConfigHelper) : NanoSettingsProvider(config, appConfigHelper)
