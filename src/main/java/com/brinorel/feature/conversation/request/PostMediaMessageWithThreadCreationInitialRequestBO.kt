/*
 * Combines the request that creates a thread with a media message for it: upload type, the already
 * built message item, its local file and a Double price.
 */
package com.brinorel.feature.conversation.request

import java.io.File

import org.openapitools.client.models.CreateThreadRequestDTO
import org.openapitools.client.models.GetUploadTokenRequestDataDTO
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem

data class PostMediaMessageWithThreadCreationInitialRequestBO(
    val createThreadRequest: CreateThreadRequestDTO,
    val type: GetUploadTokenRequestDataDTO.Type,
    val createdMessage: ConversationItem,
    val file: File,
    val price: Double
)
