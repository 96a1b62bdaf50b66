package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.NewsListResponseDTO
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The news for the performers. */
interface NewsApi {

    /** A page of news from [cursor] (the first page without one), those whose text holds [search] when given. */
    @GET("v1/me/news")
    fun v1MeNewsGet(@Query("cursor") cursor: String?, @Query("search") search: String?): Single<NewsListResponseDTO>

    @PUT("v1/me/news/{newsId}/read")
    fun v1MeNewsNewsIdReadPut(@Path("newsId") newsId: Int): Completable
}
