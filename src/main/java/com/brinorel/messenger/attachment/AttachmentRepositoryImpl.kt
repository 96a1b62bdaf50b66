/*
 * Builds an attachment request from the media type and flag, sends it for the session's performer
 * through AttachmentApiStore, and unwraps the response with ResponseDataMapper.
 */
package com.brinorel.messenger.attachment

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.models.AttachmentMediaTypeDTO
import org.openapitools.client.models.CreateAttachmentResponseDataDTO
import org.openapitools.client.models.CreateMessageAttachmentRequestDTO

class AttachmentRepositoryImpl(
    messengerAttachmentCloudDataStore: AttachmentApiStore,
    sessionPersistenceHelper: SessionPersistenceHelper,
) : AttachmentRepository {

    private val attachmentStore = messengerAttachmentCloudDataStore
    private val sessionHelper = sessionPersistenceHelper

    override fun uploadAttachment(type: AttachmentMediaTypeDTO, flag: Boolean): Single<CreateAttachmentResponseDataDTO> {
        // Broadcast is fixed to true here, so callers cannot choose it. The performer id is read
        // when uploadAttachment is called, not when the returned Single is subscribed.
        return attachmentStore.createAttachment(
            performerId = sessionHelper.performerId,
            broadcast = true,
            requestDTO = CreateMessageAttachmentRequestDTO(
                     type, flag
            )
        ).map(ResponseDataMapper)
    }
}
