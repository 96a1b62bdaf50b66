/*
 * Holds thread, upload type, local file and message id for media processing; unlike the posting
 * request it has no price or upload URL.
 */
package com.brinorel.feature.conversation.request

import java.io.File

import org.openapitools.client.models.GetUploadTokenRequestDataDTO

data class StartProcessingMediaMessageBO(
    val threadId: Int,
    val type: GetUploadTokenRequestDataDTO.Type,
    val file: File,
    val messageId: Int
)
