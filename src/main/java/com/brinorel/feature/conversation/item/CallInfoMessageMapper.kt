/*
 * Maps a call-info DTO to a CallItem, taking the sender's name when there is one and throwing when
 * id or createdAt is null.
 */
package com.brinorel.feature.conversation.item

import org.openapitools.client.models.CallInfoMessageDTO

class CallInfoMessageMapper {

    fun toCallInfoMessage(input: CallInfoMessageDTO): MessageItem.CallItem {
        return MessageItem.CallItem(
            name = input.sender?.name,
            status = when (input.event) {
                CallInfoMessageDTO.Event.MISSED -> MessageItem.CallItem.CallStatus.MISSED
                CallInfoMessageDTO.Event.STARTED -> MessageItem.CallItem.CallStatus.STARTED
                else -> MessageItem.CallItem.CallStatus.ENDED
            },
            position = input.id!!,
            dateTime = input.createdAt!!,
        )
    }
}
