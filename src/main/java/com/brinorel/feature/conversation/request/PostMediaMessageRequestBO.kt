/*
 * Carries what posting a media message uses: thread, upload type, local file, Double price,
 * message id and upload URL.
 */
package com.brinorel.feature.conversation.request

import java.io.File

import org.openapitools.client.models.GetUploadTokenRequestDataDTO

data class PostMediaMessageRequestBO(
    val threadId: Int,
    val type: GetUploadTokenRequestDataDTO.Type,
    val file: File,
    val price: Double,
    val messageId: Int,
    val uploadUrl: String,
)
