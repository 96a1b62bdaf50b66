package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.ActivePerformerRequestDTO
import org.openapitools.client.models.ForgottenPasswordRequestDTO
import org.openapitools.client.models.PerformerListResponseDTO
import org.openapitools.client.models.PerformerResponseDTO
import org.openapitools.client.models.PerformerVideoCallDTO
import org.openapitools.client.models.UpdatePerformerPropertiesRequestDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserServicesApi {
    /**
     * Sends a password reset link to the e-mail address.
     */
    @POST("auth/password-reset")
    fun authPasswordResetPost(@Body request: ForgottenPasswordRequestDTO): Completable

    /**
     * The signed-in user's performers, a page at a time.
     */
    @GET("v1/me/performers")
    fun v1MePerformersGet(@Query("cursor") cursor: String?): Single<PerformerListResponseDTO>

    /**
     * The performer the user acts as; 404 when none is chosen.
     */
    @GET("v1/me/active-performer")
    fun v1MeActivePerformerGet(): Single<PerformerResponseDTO>

    @PUT("v1/me/active-performer")
    fun v1MeActivePerformerPut(@Body request: ActivePerformerRequestDTO): Completable

    @PATCH("v1/me/active-performer/properties")
    fun v1MeActivePerformerPropertiesPatch(@Body request: UpdatePerformerPropertiesRequestDTO): Completable

    @PUT("v1/me/active-performer/video-call")
    fun v1MeActivePerformerVideoCallPut(@Body request: PerformerVideoCallDTO): Completable

    /** Blocks the member of the active performer's thread. */
    @PUT("v1/me/active-performer/threads/{threadId}/block")
    fun v1MeActivePerformerThreadsThreadIdBlockPut(@Path("threadId") threadId: Int): Completable
}
