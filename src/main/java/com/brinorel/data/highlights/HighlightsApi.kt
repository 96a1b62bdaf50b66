/*
 * Retrofit declarations for one performer's highlights, each path relative to the client's base
 * URL. Highlights sit under influencer/performers/{performerId}/highlights, their items under
 * items/{itemId} of a highlight, and an item's media one level deeper. Reads and creates return a
 * Single of the response DTO, and deletes return a Completable. List queries use the bracketed
 * names statuses[] and ids[], which Retrofit repeats once per element.
 */
package com.brinorel.data.highlights

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import org.openapitools.client.models.HighlightListResponseDTO
import org.openapitools.client.models.HighlightPatchDTO
import org.openapitools.client.models.HighlightResponseDTO
import org.openapitools.client.models.StoryItemResponseDTO
import org.openapitools.client.models.StoryMediumResponseDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The influencer highlight endpoints of one performer. */
interface HighlightsApi {
    /**
     * With type and ids both null, only performerId and the statuses reach the server; ids [3, 7]
     * send ids[]=3&ids[]=7.
     */
    @GET("influencer/performers/{performerId}/highlights")
    fun getHighlights(
        @Path("performerId") performerId: Int,
        @Query("type") type: String?,
        @Query("statuses[]") statuses: List<String>,
        @Query("ids[]") ids: List<Int>?
    ): Single<HighlightListResponseDTO>

    @GET("influencer/performers/{performerId}/highlights/{highlightId}")
    fun getHighlight(
        @Path("performerId") performerId: Int,
        @Path("highlightId") highlightId: Int,
        @Query("statuses[]") statuses: List<String>
    ): Single<HighlightResponseDTO>

    @POST("influencer/performers/{performerId}/highlights")
    fun createHighlight(@Path("performerId") performerId: Int, @Body body: CreateHighlightRequestDTO): Single<HighlightResponseDTO>

    /**
     * Sent with PATCH, unlike the PUT that updates an item's media.
     */
    @PATCH("influencer/performers/{performerId}/highlights/{highlightId}")
    fun patchHighlight(
        @Path("performerId") performerId: Int,
        @Path("highlightId") highlightId: Int,
        @Body body: HighlightPatchDTO
    ): Single<HighlightResponseDTO>

    /**
     * Completes on a successful status, and any response body is dropped.
     */
    @DELETE("influencer/performers/{performerId}/highlights/{highlightId}")
    fun deleteHighlight(@Path("performerId") performerId: Int, @Path("highlightId") highlightId: Int): Completable

    /**
     * The highlight the item joins is given here only by the path.
     */
    @POST("influencer/performers/{performerId}/highlights/{highlightId}/items")
    fun createStoryItem(
        @Path("performerId") performerId: Int,
        @Path("highlightId") highlightId: Int,
        @Body body: CreateHighlightedStoryItemRequestDTO
    ): Single<StoryItemResponseDTO>

    @DELETE("influencer/performers/{performerId}/highlights/{highlightId}/items/{itemId}")
    fun deleteStoryItem(
        @Path("performerId") performerId: Int,
        @Path("highlightId") highlightId: Int,
        @Path("itemId") itemId: Int
    ): Completable

    /**
     * The response is a medium DTO, not the whole item.
     */
    @PUT("influencer/performers/{performerId}/highlights/{highlightId}/items/{itemId}/media")
    fun updateStoryItemMedia(
        @Path("performerId") performerId: Int,
        @Path("highlightId") highlightId: Int,
        @Path("itemId") itemId: Int,
        @Body body: UpdateInfluencerHighlightItemMediaRequestBodyDTO
    ): Single<StoryMediumResponseDTO>
}
