/*
 * Reduces per-item upload states to one status for a set of story items. States are first matched
 * to the items by item id, then findOverallStatus picks a status and the item it came from.
 * toUploadStatus maps a single, possibly null, state to UploadStatus.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader.UploadState
import org.openapitools.client.models.StoryItemDTO

class StoryUploadStatusResolver {
    private fun matchStatusesToItems(
        statuses: List<UploadState<MediaStoryItemPack>>,
        items: List<StoryItemDTO>
    ): List<UploadState<MediaStoryItemPack>> {
        // The result follows the order of items, not of statuses: items [3, 1] give [state of 3,
        // state of 1]. An item with no state is dropped, and if two states share an item id only
        // the first is used.
        return items.mapNotNull { item -> statuses.firstOrNull { it.value.itemId == item.id } }
    }

    // The first failed item wins, then the first uploading one; otherwise everything succeeded.
    fun findOverallStatus(
        statuses: List<UploadState<MediaStoryItemPack>>,
        items: List<StoryItemDTO>
    ): Pair<Int, UploadStatus> {
        val sortedStatuses = matchStatusesToItems(statuses, items)

        // Order between kinds does not matter: with item 1 Uploading and item 3 Failed the result
        // is (3, FAILED). Empty items, no matching states, or only success and finished states all
        // give (-1, SUCCESS).
        val item = sortedStatuses.filterIsInstance<UploadState.Failed<MediaStoryItemPack>>()
            .firstOrNull()
            ?.let { it.value.itemId to UploadStatus.FAILED }
            ?: sortedStatuses.filterIsInstance<UploadState.Uploading<MediaStoryItemPack>>()
                .firstOrNull()
                ?.let { it.value.itemId to UploadStatus.UPLOADING }
            ?: -1 to UploadStatus.SUCCESS

        return item
    }

    /**
     * Declared inside the class, so callers need a resolver in scope. The when has no else branch,
     * so the four state kinds plus null cover every value it accepts. A null state gives FINISHED
     * when nullToSuccess is set, and FAILED otherwise.
     */
    fun UploadState<*>?.toUploadStatus(nullToSuccess: Boolean = false): UploadStatus =
        when (this) {
            is UploadState.Uploading<*> -> UploadStatus.UPLOADING
            is UploadState.MediaUploadSuccess<*> -> UploadStatus.SUCCESS
            is UploadState.Failed<*> -> UploadStatus.FAILED
            is UploadState.Finished<*> -> UploadStatus.FINISHED
            null -> if (nullToSuccess) UploadStatus.FINISHED else UploadStatus.FAILED
        }
}
