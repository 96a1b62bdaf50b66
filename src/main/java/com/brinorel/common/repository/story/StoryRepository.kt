package com.brinorel.common.repository.story

/** The story items this device keeps for the performer. */
interface StoryRepository {

    /** Drops the local item with [itemId], as when its upload is given up. */
    fun removeStoryItem(itemId: Int)
}
