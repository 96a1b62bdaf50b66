package com.brinorel.data.stories

import org.openapitools.client.models.MyStoryItemDTO

/**
 * The performer's own story items this device keeps, by id. A change of performer or the end of
 * the session clears them; the story screens read and fill them.
 */
class MyStoryRepository {

    private val stories = LinkedHashMap<Int, MyStoryItemDTO>()

    fun clear() = stories.clear()
}
