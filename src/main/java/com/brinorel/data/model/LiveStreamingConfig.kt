package com.brinorel.data.model

/**
 * Live streaming settings from remote config.
 */
data class LiveStreamingConfig(
    val bandwidthCheck: BandwidthCheck?,
    val kibanaLogging: KibanaLogging?
) {
    /** Whether stream logs are sent to the log server. */
    data class KibanaLogging(
        val enabled: Boolean?
    )
}
