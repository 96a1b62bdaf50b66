package com.brinorel.feature.live.streaming.engine

import com.brinorel.data.logger.LiveStreamingLogger
import org.openapitools.client.models.CreateStreamResourceRequestDTO

/** Builds the request for a solo live's stream resource. */
class LiveStreamingMapper {
    fun toParams(): CreateStreamResourceRequestDTO = CreateStreamResourceRequestDTO(LiveStreamingLogger.PLATFORM_OS_NAME)
}
