/*
 * Builds the offline surprise item from its DTO, taking the footer preview from the assets and the
 * action from the price and credit type.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.data.mapper.AssetPreviewParser
import com.brinorel.pricing.PricesMapperFacade
import org.openapitools.client.models.OfflineSurpriseMessageDTO

class OfflineSurpriseMapper(
    private val offlineSurpriseDataMapper: AssetPreviewParser,
    private val pricesMapperFacade: PricesMapperFacade,
) {

    fun toItem(
        input: OfflineSurpriseMessageDTO,
    ): MessageItem.OfflineSurpriseItem {
        // id, assets and createdAt must be non-null, or !! throws NullPointerException. When a
        // price is set, the text is blank and the price drives the action. Without a price, the
        // body is shown and the option is built with 0.0 credit.
        return MessageItem.OfflineSurpriseItem(
            position = input.id!!,
            text = input.price?.let { "" } ?: input.body.orEmpty(),
            subtitle = input.customText,
            footer = offlineSurpriseDataMapper.extractPreviewUrl(input.assets!!),
            action = pricesMapperFacade.toPriceOption(
                credit = input.price?.toDouble() ?: 0.0,
                creditType = input.creditType,
            ),
            dateTime = input.createdAt!!,
        )
    }
}
