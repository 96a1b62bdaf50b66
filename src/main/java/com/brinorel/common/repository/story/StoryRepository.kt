package com.brinorel.common.repository.story

import com.brinorel.common.repository.story.params.StoryItemRequestParams
import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

/** The performer's story items: those this device keeps, and the server's list. */
interface StoryRepository {

    /** The performer's story items of [type], or of every type when it is null. */
    fun getStoryItems(type: StoryItemTypeEnumDTO?): Single<List<StoryItemDTO>>

    fun getStoryItem(itemId: Int): Single<StoryItemDTO>

    /** Sends the server what [params] asks of a story item (its deletion). */
    fun requestStoryItem(params: StoryItemRequestParams): Completable

    /** Drops the local item with [itemId], as when its upload is given up. */
    fun removeStoryItem(itemId: Int)
}
