package com.brinorel.feature.conversation.item

import org.openapitools.client.models.PerformerPricingCreditDTO
import java.io.File

/**
 * Common view of a paid media attachment, so priced items can be read without knowing whether they
 * are audio or image.
 */
interface PricedMediaItem {

    fun getLocalFile(): File

    fun getMediaType(): MessageItem.MediaType

    /**
     * Local file of the media attachment.
     */
    val file2: File get() = getLocalFile()

    /**
     * Price of this piece of content.
     */
    val price: Double

    /**
     * The way this content is paid.
     */
    val creditType: PerformerPricingCreditDTO?
}
