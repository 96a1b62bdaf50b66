package com.brinorel.feature.conversation.item

import org.openapitools.client.models.GetUploadTokenRequestDataDTO

class UploadTokenTypeMapper {

    /**
     * The when has no else branch, so adding a MediaType2 value forces this mapping to be updated.
     */
    fun toUploadTokenType(input: MessageItem.MediaType2): GetUploadTokenRequestDataDTO.Type {
        return when (input) {
            MessageItem.MediaType2.AUDIO -> GetUploadTokenRequestDataDTO.Type.AUDIO
            MessageItem.MediaType2.IMAGE -> GetUploadTokenRequestDataDTO.Type.IMAGE
            MessageItem.MediaType2.VIDEO -> GetUploadTokenRequestDataDTO.Type.VIDEO
        }
    }
}
