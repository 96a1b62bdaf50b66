package com.brinorel.data.stories

import com.brinorel.common.repository.story.StoryRepository
import io.reactivex.Single
import java.io.File
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.MyStoryItemDTO
import org.openapitools.client.models.MyStoryItemResponseDTO

/**
 * The performer's own story items this device keeps, by id. A change of performer or the end of
 * the session clears them; the story screens read and fill them.
 */
class MyStoryRepository(private val api: MyStoryApi) : StoryRepository {

    private val stories = LinkedHashMap<Int, MyStoryItemDTO>()

    fun clear() = stories.clear()

    override fun removeStoryItem(itemId: Int) {
        stories.remove(itemId)
    }

    /**
     * Creates the story item on the server and keeps it with the media's [duration] in seconds;
     * the [file] itself goes to the answer's upload URL through the story loader.
     */
    @Suppress("UNUSED_PARAMETER")
    fun postStory(request: CreateMyStoryItemRequestDTO, file: File, duration: Int): Single<MyStoryItemResponseDTO> =
        api.createStoryItem(request).doOnSuccess { response ->
            response.data?.let { item -> item.id?.let { stories[it] = item.copy(duration = duration) } }
        }
}
