package com.brinorel.data.model

/**
 * Live streaming settings from remote config.
 */
data class LiveStreamingConfig(
    val bandwidthCheck: BandwidthCheck?,
    val kibanaLogging: KibanaLogging?
) {
    /**
     * Whether stream logs are sent to the log server, and which of the stream's figures are logged: the
     * encoder bitrate reaching its limits, and the RTMP statistics at most once per delay.
     */
    data class KibanaLogging(
        val enabled: Boolean?,
        val encoderBitrateEventsEnabled: Boolean?,
        val rtmpStatEventEnabled: Boolean,
        val rtmpStatEventDelayInSec: Int
    )
}
