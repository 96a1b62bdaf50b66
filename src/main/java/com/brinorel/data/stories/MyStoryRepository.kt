package com.brinorel.data.stories

import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.config.Optional
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.MyStoryItemListResponseDTO
import org.openapitools.client.models.MyStoryItemDTO
import org.openapitools.client.models.MyStoryItemResponseDTO
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

/**
 * The performer's own story items this device keeps, by id. A change of performer or the end of
 * the session clears them; the story screens read and fill them.
 */
class MyStoryRepository(private val api: MyStoryApi) : StoryRepository {

    private val stories = LinkedHashMap<Int, LocalStory>()

    fun clear() = stories.clear()

    override fun removeStoryItem(itemId: Int) {
        stories.remove(itemId)
    }

    /**
     * Creates the story item on the server and keeps it with the media's [duration] in seconds
     * and its [file]; the file itself goes to the answer's upload URL through the story loader.
     */
    fun postStory(request: CreateMyStoryItemRequestDTO, file: File, duration: Int): Single<MyStoryItemResponseDTO> =
        api.createStoryItem(request).doOnSuccess { response ->
            response.data?.let { item -> item.id?.let { stories[it] = LocalStory(file, item.copy(duration = duration)) } }
        }

    /** The story item [itemId] that was posted from this device, with its file, if it is kept. */
    fun findLocalStory(itemId: Int): Optional<LocalStory> = Optional(stories[itemId])

    fun getMyStoryList(): Single<MyStoryItemListResponseDTO> = api.getStoryItems()

    override fun getStoryItems(type: StoryItemTypeEnumDTO?): Single<List<StoryItemDTO>> =
        api.getStoryItemsOfType(type?.value).map { it.data.orEmpty() }

    fun fetchStory(itemId: Int): Single<MyStoryItemResponseDTO> = api.getStoryItem(itemId)

    /** Deletes the story item [itemId] on the server, then here (the story screen's delete calls it so). */
    fun getStoryItem(itemId: Int): Completable =
        api.deleteStoryItem(itemId).doOnComplete { removeStoryItem(itemId) }

    /** A story item posted from this device and the file that was picked for it. */
    class LocalStory(val file: File, val storyItem: MyStoryItemDTO)
}
