package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.CreateStreamResourceRequestDTO
import org.openapitools.client.models.StreamResourceResponseDTO
import retrofit2.http.Body
import retrofit2.http.POST

interface StreamingApi {

    /** A new stream resource for the active performer's live show: where to send the stream and signal. */
    @POST("v1/me/active-performer/stream-resources")
    fun v1MeActivePerformerStreamResourcesPost(@Body request: CreateStreamResourceRequestDTO): Single<StreamResourceResponseDTO>
}
