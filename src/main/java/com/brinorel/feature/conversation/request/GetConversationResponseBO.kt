/*
 * Holds one page of conversation messages plus the cursor for the next page, which may be null.
 */
package com.brinorel.feature.conversation.request

import com.brinorel.data.model.MessageDTOWrapper

data class GetConversationResponseBO(
    val items: List<MessageDTOWrapper>,
    val nextPageCursor: String?
)
