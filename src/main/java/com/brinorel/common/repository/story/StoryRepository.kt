package com.brinorel.common.repository.story

import io.reactivex.Single
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

/** The performer's story items: those this device keeps, and the server's list. */
interface StoryRepository {

    /** The performer's story items of [type], or of every type when it is null. */
    fun getStoryItems(type: StoryItemTypeEnumDTO?): Single<List<StoryItemDTO>>

    /** Drops the local item with [itemId], as when its upload is given up. */
    fun removeStoryItem(itemId: Int)
}
