package com.brinorel.feature.conversation.item

import org.openapitools.client.models.GetUploadTokenRequestDataDTO

class UploadTokenTypeMapper {

    /**
     * The when has no else branch, so adding a MediaType value forces this mapping to be updated.
     */
    fun toUploadTokenType(input: MessageItem.MediaType): GetUploadTokenRequestDataDTO.Type {
        return when (input) {
            MessageItem.MediaType.AUDIO -> GetUploadTokenRequestDataDTO.Type.AUDIO
            MessageItem.MediaType.IMAGE -> GetUploadTokenRequestDataDTO.Type.IMAGE
            MessageItem.MediaType.VIDEO -> GetUploadTokenRequestDataDTO.Type.VIDEO
        }
    }
}
