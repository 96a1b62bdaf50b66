package com.brinorel.data.stories

import io.reactivex.Single
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.MyStoryItemResponseDTO
import retrofit2.http.Body
import retrofit2.http.POST

/** The active performer's story items. */
interface MyStoryApi {

    /** Creates an item; the answer holds its id and the URL its file is put to. */
    @POST("v1/me/active-performer/story/items")
    fun createStoryItem(@Body request: CreateMyStoryItemRequestDTO): Single<MyStoryItemResponseDTO>
}
