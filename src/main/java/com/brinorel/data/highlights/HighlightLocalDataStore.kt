package com.brinorel.data.highlights

import com.brinorel.data.model.InfluenceryStoryItemDTO
import org.openapitools.client.models.HighlightDTO
import org.openapitools.client.models.StoryItemDTO
import java.io.File

/**
 * What this device keeps of the highlights while their uploads run: highlights created here, by
 * id, and the items created here with their files, by highlight.
 */
class HighlightLocalDataStore {

    private val localHighlights = LinkedHashMap<Int, HighlightDTO>()
    private val storyItems = HashMap<Int, MutableList<InfluenceryStoryItemDTO>>()

    fun getLocalHighlights(): MutableMap<Int, HighlightDTO> = localHighlights

    fun addStoryItem(highlightId: Int, storyItem: StoryItemDTO, file: File, thumbnailFile: File?) {
        storyItems.getOrPut(highlightId) { mutableListOf() }.add(InfluenceryStoryItemDTO(storyItem, file, thumbnailFile))
    }

    fun findStoryItem(highlightId: Int?, storyItemId: Int?): InfluenceryStoryItemDTO? =
        storyItems[highlightId]?.firstOrNull { it.storyItem.id == storyItemId }

    fun containsStoryItem(highlightId: Int?, storyItem: StoryItemDTO): Boolean = findStoryItem(highlightId, storyItem.id) != null

    fun removeStoryItem(highlightId: Int?, storyItemId: Int?) {
        storyItems[highlightId]?.removeAll { it.storyItem.id == storyItemId }
    }

    fun updateStoryItemFile(highlightId: Int, storyItemId: Int, file: File) {
        storyItems[highlightId]?.replaceAll { if (it.storyItem.id == storyItemId) it.copy(file = file) else it }
    }

    /** The items created here that the server's list for the highlight doesn't have yet. */
    fun getPendingStoryItems(highlightId: Int?, cloudItems: List<StoryItemDTO>?): List<StoryItemDTO> {
        val known = cloudItems.orEmpty().map { it.id }.toSet()
        return storyItems[highlightId].orEmpty().map { it.storyItem }.filter { it.id !in known }
    }

    fun removeHighlight(highlightId: Int) {
        localHighlights.remove(highlightId)
        storyItems.remove(highlightId)
    }

    /** Forgets the highlights created here; their items stay until their uploads end. */
    fun clear() = localHighlights.clear()

    fun clearAll() {
        localHighlights.clear()
        storyItems.clear()
    }
}
