/*
 * Pairs a thread response with the id of a media message.
 */
package com.brinorel.feature.conversation.request

import org.openapitools.client.models.ThreadResponseDTO

data class PostMediaMessageWithThreadCreationResponseBO(
    val threadResponse: ThreadResponseDTO,
    val messageId: Int
)
