package com.brinorel.common.repository.story

import com.brinorel.common.repository.story.params.StoryItemRequestParams
import io.reactivex.Completable
import io.reactivex.Observable
import java.io.File
import org.openapitools.client.models.CreateStoryItemRequestDTO
import org.openapitools.client.models.StoryTagListTagDTO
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

    /** Creates a story item for the file [context], [extra] seconds long; the answer holds its upload URL. */
    fun createStoryItem(request: CreateStoryItemRequestDTO, context: File, extra: Int): Single<StoryItemDTO>

    /** The story tags a story item can be posted under; [force] asks the server again. */
    fun getTagList(force: Boolean): Single<List<StoryTagListTagDTO>>

    /** How many story items the performer has. */
    fun getStoryCount(): Observable<Int>
}
