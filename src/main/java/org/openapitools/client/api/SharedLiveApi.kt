package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.SharedLivePerformerDTO
import retrofit2.http.GET
import retrofit2.http.Path

/** The shared live's partners. */
interface SharedLiveApi {

    /** The performers who are live now and can be invited by [performerId]. */
    @GET("v1/me/performers/{performerId}/shared-live/performers")
    fun availablePerformers(@Path("performerId") performerId: Int): Single<List<SharedLivePerformerDTO>>
}
