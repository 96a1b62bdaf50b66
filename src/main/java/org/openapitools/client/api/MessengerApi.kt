package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.RecommendedMemberListResponseDTO
import org.openapitools.client.models.ThreadListResponseDTO
import retrofit2.http.GET
import retrofit2.http.Query

interface MessengerApi {
    /**
     * The active performer's threads, newest first; a search keeps those whose partner's name
     * contains it.
     */
    @GET("v1/me/active-performer/threads")
    fun v1MeActivePerformerThreadsGet(@Query("search") search: String?): Single<ThreadListResponseDTO>

    /**
     * Members recommended to the active performer to write to; a search filters them by nick.
     */
    @GET("v1/me/active-performer/recommended-members")
    fun v1MeActivePerformerRecommendedMembersGet(@Query("search") search: String?): Single<RecommendedMemberListResponseDTO>
}
