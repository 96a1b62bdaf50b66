/*
 * Declares the upload contract that callers use without passing a performer id.
 * AttachmentRepositoryImpl fills that in.
 */
package com.brinorel.messenger.attachment

import io.reactivex.Single
import org.openapitools.client.models.AttachmentMediaTypeDTO
import org.openapitools.client.models.CreateAttachmentResponseDataDTO

interface AttachmentRepository {
    fun uploadAttachment(type: AttachmentMediaTypeDTO, flag: Boolean): Single<CreateAttachmentResponseDataDTO>
}
