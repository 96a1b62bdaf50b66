/*
 * Supplies the performer identity, device details, test-account flag and Kibana logging switch
 * that LiveStreamingLogger reads.
 */
package com.brinorel.data.logger

import com.brinorel.data.logger.model.LiveStreamingLogEvent

interface LoggerDataProvider {
    val activePerformerId : Int?
    val activePerformerName : String?
    val isKibanaLoggingEnabled : Boolean
    val device: LiveStreamingLogEvent.Device
    val isTestAccount : Boolean
}
