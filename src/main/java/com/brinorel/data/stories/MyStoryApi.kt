package com.brinorel.data.stories

import com.brinorel.data.model.UploadContentResponseDto
import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.CreateStoryItemRequestDTO
import org.openapitools.client.models.StoryTagListResponseDTO
import org.openapitools.client.models.MyStoryItemListResponseDTO
import org.openapitools.client.models.MyStoryItemResponseDTO
import org.openapitools.client.models.StoryItemListResponseDTO
import org.openapitools.client.models.StoryItemResponseDTO
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The active performer's story items. */
interface MyStoryApi {

    /** Creates an item; the answer holds its id and the URL its file is put to. */
    @POST("v1/me/active-performer/story/items")
    fun createStoryItem(@Body request: CreateMyStoryItemRequestDTO): Single<MyStoryItemResponseDTO>

    /** Creates an influencer story item, posted under its story categories. */
    @POST("v1/me/active-performer/story/items")
    fun createInfluencerStoryItem(@Body request: CreateStoryItemRequestDTO): Single<StoryItemResponseDTO>

    @GET("v1/me/active-performer/story/tags")
    fun getStoryTags(): Single<StoryTagListResponseDTO>

    @GET("v1/me/active-performer/story/items")
    fun getStoryItems(): Single<MyStoryItemListResponseDTO>

    /** The items of [type] ("image", "video", "note"), or of every type when it is null. */
    @GET("v1/me/active-performer/story/items")
    fun getStoryItemsOfType(@Query("type") type: String?): Single<StoryItemListResponseDTO>

    @GET("v1/me/active-performer/story/items/{itemId}")
    fun getStoryItem(@Path("itemId") itemId: Int): Single<MyStoryItemResponseDTO>

    /** The item as an influencer story item, the form highlights hold. */
    @GET("v1/me/active-performer/story/items/{itemId}")
    fun getInfluencerStoryItem(@Path("itemId") itemId: Int): Single<StoryItemResponseDTO>

    /** Puts a file to the upload URL [url] that the server answered for it; the upload service answers its outcome. */
    @PUT
    fun uploadContent(@Url url: String, @Body body: RequestBody): Single<UploadContentResponseDto>

    @DELETE("v1/me/active-performer/story/items/{itemId}")
    fun deleteStoryItem(@Path("itemId") itemId: Int): Completable
}
