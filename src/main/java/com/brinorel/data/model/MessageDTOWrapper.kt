/*
 * Pairs an API message with a local id and its upload status.
 */
package com.brinorel.data.model

import org.openapitools.client.models.MessageDTO

data class MessageDTOWrapper(
    val uploadStatus: UploadStatus,
    val message: MessageDTO,
    val id: Int
) {
    enum class UploadStatus { CREATED, LOADING, SUCCESS, ERROR }
}
