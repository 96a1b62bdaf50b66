/*
 * Maps a gift DTO to a GiftItem; it throws unless body, id, createdAt and giftName are all
 * non-null, while a null thumbnailUrl just leaves subtitle null.
 */
package com.brinorel.feature.conversation.item

import org.openapitools.client.models.GiftMessageDTO

class GiftMessageMapper {

    fun toGiftMessage(input: GiftMessageDTO): MessageItem.GiftItem {
        return MessageItem.GiftItem(
            body = input.body!!,
            subtitle = input.thumbnailUrl,
            position = input.id!!,
            dateTime = input.createdAt!!,
            giftName = input.giftName!!
        )
    }
}
