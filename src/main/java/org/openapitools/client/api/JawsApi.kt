package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.JawsAccessTokenRequestDTO
import org.openapitools.client.models.JawsAccessTokenResponseDTO
import retrofit2.http.Body
import retrofit2.http.POST

interface JawsApi {
    /**
     * An access token for the messaging socket, for the performer the request names.
     */
    @POST("auth/jaws-tokens")
    fun authJawsTokensPost(@Body request: JawsAccessTokenRequestDTO): Single<JawsAccessTokenResponseDTO>
}
