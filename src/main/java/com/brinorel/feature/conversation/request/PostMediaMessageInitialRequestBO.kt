/*
 * Bundles a thread id, an upload token type and a Float price for a media message's initial
 * request.
 */
package com.brinorel.feature.conversation.request

import org.openapitools.client.models.GetUploadTokenRequestDataDTO

data class PostMediaMessageInitialRequestBO(
    val threadId: Int,
    val type: GetUploadTokenRequestDataDTO.Type,
    val price: Float
)
