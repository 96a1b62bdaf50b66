package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.PerformerActionListResponseDTO
import org.openapitools.client.models.PerformerActionPatchRequestDTO
import org.openapitools.client.models.PerformerActionPatchResponseDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/** The actions members can request during a performer's live shows. */
interface ActionsApi {

    /** The performer's actions; an empty status list gives all of them. */
    @GET("v1/performers/{performerId}/actions")
    fun getPerformerActions(
        @Path("performerId") performerId: Int,
        @Query("status") statuses: List<String>
    ): Single<PerformerActionListResponseDTO>

    @PATCH("v1/performers/{performerId}/actions")
    fun patchPerformerAction(
        @Path("performerId") performerId: Int,
        @Body data: PerformerActionPatchRequestDTO
    ): Single<PerformerActionPatchResponseDTO>
}
