/*
 * Pairs a thread response with an upload token response; neither may be null.
 */
package com.brinorel.feature.conversation.request

import org.openapitools.client.models.ThreadResponseDTO
import org.openapitools.client.models.UploadTokenResponseDTO

data class PostMediaMessageWithThreadCreationInitialResponseBO(
    val threadResponse: ThreadResponseDTO,
    val uploadTokenResponse: UploadTokenResponseDTO
)
