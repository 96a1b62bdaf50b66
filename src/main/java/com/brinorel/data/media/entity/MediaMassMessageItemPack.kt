/*
 * Pairs a replaceable media item with a fixed integer item id.
 */
package com.brinorel.data.media.entity

import java.io.Serializable

data class MediaMassMessageItemPack(var mediaItem: MediaItem, val itemId: Int) : Serializable {
    companion object {
        private const val serialVersionUID = -2027989642L
    }
}
