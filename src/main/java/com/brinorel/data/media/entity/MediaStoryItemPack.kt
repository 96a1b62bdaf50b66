/*
 * Pairs a media item and item id with a nullable privacy value held in the field named price.
 */
package com.brinorel.data.media.entity

import java.io.Serializable
import org.openapitools.client.models.MyStoryItemRequestDTO

data class MediaStoryItemPack(
    var mediaItem: MediaItem, val itemId: Int, val price: MyStoryItemRequestDTO.Privacy?
) : Serializable {
    companion object {
        private const val serialVersionUID = -3027L
    }
}
