/*
 * Bundles a media item with container and item ids, price and optional credit type; mediaItem and
 * itemId stay reassignable.
 */
package com.brinorel.data.media.entity

import java.io.Serializable
import org.openapitools.client.models.PerformerPricingCreditDTO

data class MediaMessageItemPack(
    var mediaItem: MediaItem,
    val containerId: Int,
    var itemId: Int,
    val price: Double,
    val creditType: PerformerPricingCreditDTO? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -87L
    }
}
