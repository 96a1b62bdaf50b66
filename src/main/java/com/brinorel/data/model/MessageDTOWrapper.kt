package com.brinorel.data.model

data class MessageDTOWrapper<MessageDTO : Any>(
    val uploadStatus: UploadStatus,
    val message: MessageDTO,
    val id: Int
) {
    /**
     * Upload lifecycle of a wrapped message.
     */
    enum class UploadStatus { CREATED, LOADING, SUCCESS, ERROR }
}
