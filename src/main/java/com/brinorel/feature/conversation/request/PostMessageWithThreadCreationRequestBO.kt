/*
 * Couples message text with the request that creates the thread it belongs to.
 */
package com.brinorel.feature.conversation.request

import org.openapitools.client.models.CreateThreadRequestDTO

data class PostMessageWithThreadCreationRequestBO(
    val message: String,
    val createThreadRequest: CreateThreadRequestDTO
)
