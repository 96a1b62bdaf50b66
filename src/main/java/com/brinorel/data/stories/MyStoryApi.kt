package com.brinorel.data.stories

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.MyStoryItemListResponseDTO
import org.openapitools.client.models.MyStoryItemResponseDTO
import org.openapitools.client.models.StoryItemListResponseDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The active performer's story items. */
interface MyStoryApi {

    /** Creates an item; the answer holds its id and the URL its file is put to. */
    @POST("v1/me/active-performer/story/items")
    fun createStoryItem(@Body request: CreateMyStoryItemRequestDTO): Single<MyStoryItemResponseDTO>

    @GET("v1/me/active-performer/story/items")
    fun getStoryItems(): Single<MyStoryItemListResponseDTO>

    /** The items of [type] ("image", "video", "note"), or of every type when it is null. */
    @GET("v1/me/active-performer/story/items")
    fun getStoryItemsOfType(@Query("type") type: String?): Single<StoryItemListResponseDTO>

    @GET("v1/me/active-performer/story/items/{itemId}")
    fun getStoryItem(@Path("itemId") itemId: Int): Single<MyStoryItemResponseDTO>

    @DELETE("v1/me/active-performer/story/items/{itemId}")
    fun deleteStoryItem(@Path("itemId") itemId: Int): Completable
}
