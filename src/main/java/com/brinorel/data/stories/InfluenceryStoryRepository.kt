package com.brinorel.data.stories

import org.openapitools.client.models.StoryItemDTO

/**
 * The influencer story items (the ones highlights are made of) this device keeps, by id. A change
 * of performer or the end of the session clears them; the story screens read and fill them.
 */
class InfluenceryStoryRepository {

    private val stories = LinkedHashMap<Int, StoryItemDTO>()

    fun clear() = stories.clear()
}
