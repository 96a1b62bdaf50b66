package com.brinorel.domain.live.usecase.model

import com.brinorel.data.model.live.request.StreamInfoData
import org.openapitools.client.models.StreamResourceResponseDTO

/**
 * What the live signalling connects with: the stream resource, the engine's stream info, whether the
 * broadcast is under maintenance, whether private games may run, and the stream log's session id.
 */
data class LiveSignallerRequestBO(
    val streamResource: StreamResourceResponseDTO,
    val streamInfoData: StreamInfoData,
    val isBroadcastMaintenance: Boolean,
    val privateVodEnabled: Boolean,
    val sessionId: String,
)
