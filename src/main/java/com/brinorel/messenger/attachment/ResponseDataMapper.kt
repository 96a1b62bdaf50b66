/*
 * Unwraps the data payload from an attachment-creation response so that callers receive only that
 * part.
 */
package com.brinorel.messenger.attachment

import io.reactivex.functions.Function
import org.openapitools.client.models.CreateAttachmentResponseDTO
import org.openapitools.client.models.CreateAttachmentResponseDataDTO

internal object ResponseDataMapper : Function<CreateAttachmentResponseDTO, CreateAttachmentResponseDataDTO> {

    override fun apply(response: CreateAttachmentResponseDTO): CreateAttachmentResponseDataDTO =
        extractData(response)

    /**
     * A null data field throws NullPointerException here, and RxJava's map turns that into an
     * error of the returned Single.
     */
    private fun extractData(response: CreateAttachmentResponseDTO) = response.data!!
}
