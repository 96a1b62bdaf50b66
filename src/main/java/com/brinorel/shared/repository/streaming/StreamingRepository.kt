/*
 * Wraps the streaming API call that creates a stream resource for the active performer, caching
 * nothing.
 */
package com.brinorel.shared.repository.streaming

import io.reactivex.Single
import org.openapitools.client.api.StreamingApi
import org.openapitools.client.models.CreateStreamResourceRequestDTO
import org.openapitools.client.models.StreamResourceResponseDTO

/** The active performer's live stream resources. */
class StreamingRepository(private val api: StreamingApi) {
    /**
     * Returns the API's Single unchanged, emitting the created resource.
     */
    fun createStreamResource(request: CreateStreamResourceRequestDTO): Single<StreamResourceResponseDTO> =
        api.v1MeActivePerformerStreamResourcesPost(request)
}
