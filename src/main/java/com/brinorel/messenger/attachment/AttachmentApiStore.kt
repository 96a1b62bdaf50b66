/*
 * Passes attachment-creation requests straight to the messenger attachment API and adds nothing of
 * its own. AttachmentRepositoryImpl supplies the performer id and broadcast flag, then maps the
 * response.
 */
package com.brinorel.messenger.attachment

import io.reactivex.Single
import org.openapitools.client.api.MessengerAttachmentApi
import org.openapitools.client.models.CreateAttachmentResponseDTO
import org.openapitools.client.models.CreateMessageAttachmentRequestDTO

class AttachmentApiStore(
    private val api: MessengerAttachmentApi,
) {
    /**
     * Returns the API's Single unchanged.
     */
    fun createAttachment(
        performerId: Int,
        broadcast: Boolean,
        requestDTO: CreateMessageAttachmentRequestDTO,
    ): Single<CreateAttachmentResponseDTO> = api.v1MePerformersPerformerIdAttachmentsPost(
        performerId,
        broadcast,
        requestDTO,
    )
}
