package com.brinorel.feature.conversation.item

import com.brinorel.modelcenter.R
import org.openapitools.client.models.StoryReplyMessageDTO

class StoryReplyMapper {

    fun toItem(input: StoryReplyMessageDTO): MessageItem.InfoItem {
        // Throws if id, body, storyItemId or createdAt is missing.
        return MessageItem.InfoItem(
            id = input.id!!,
            title = input.body!!,
            imageUrl = input.thumbnails?.firstOrNull()?.uri,
            showLockIcon = input.status == StoryReplyMessageDTO.Status.EXPIRED,
            leadingMessage = if (input.isHighlighted == true) R.string.message_replied_to_your_highlight else R.string.message_replied_to_your_story,
            itemId = input.storyItemId!!,
            createdAt = input.createdAt!!,
        )
    }
}
