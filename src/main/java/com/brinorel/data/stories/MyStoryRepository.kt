package com.brinorel.data.stories

import com.brinorel.common.repository.story.StoryRepository
import org.openapitools.client.models.MyStoryItemDTO

/**
 * The performer's own story items this device keeps, by id. A change of performer or the end of
 * the session clears them; the story screens read and fill them.
 */
class MyStoryRepository : StoryRepository {

    private val stories = LinkedHashMap<Int, MyStoryItemDTO>()

    fun clear() = stories.clear()

    override fun removeStoryItem(itemId: Int) {
        stories.remove(itemId)
    }
}
