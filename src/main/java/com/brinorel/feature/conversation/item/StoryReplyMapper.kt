/*
 * Maps a story reply message to an info item.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.modelcenter.R
import org.openapitools.client.models.StoryReplyMessageDTO

class StoryReplyMapper {

    /**
     * id, body, storyItemId and createdAt are required by !!. highlighted comes from an EXPIRED
     * status, level picks the highlight or story string from isHighlighted with null counted as
     * false, and detail is the first thumbnail uri or null.
     */
    fun toItem(input: StoryReplyMessageDTO): MessageItem.InfoItem {
        return MessageItem.InfoItem(
            position = input.id!!,
            text = input.body!!,
            detail = input.thumbnails?.firstOrNull()?.uri,
            highlighted = input.status == StoryReplyMessageDTO.Status.EXPIRED,
            level = if (input.isHighlighted == true) R.string.message_replied_to_your_highlight else R.string.message_replied_to_your_story,
            count = input.storyItemId!!,
            dateTime = input.createdAt!!,
        )
    }
}
