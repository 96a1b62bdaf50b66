/*
 * Creates a message template for the session's performer through TemplateApiStore and unwraps the
 * result with TemplateResponseMapper.
 */
package com.brinorel.messenger.template

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.models.MessageTemplateDTO
import org.openapitools.client.models.MessageTemplateRequestDTO

class TemplateRepositoryImpl(
    messengerTemplatesCloudDataStore: TemplateApiStore,
    sessionPersistenceHelper: SessionPersistenceHelper,
) : TemplateRepository {

    private val templateStore = messengerTemplatesCloudDataStore
    private val sessionHelper = sessionPersistenceHelper

    override fun createTemplate(messageTemplateRequestDTO: MessageTemplateRequestDTO): Single<MessageTemplateDTO> {
        // Broadcast is always true, and the performer id is read when createTemplate runs, before
        // any subscription.
        return templateStore.createTemplate(
            performerId = sessionHelper.performerId,
            broadcast = true,
            requestDTO = messageTemplateRequestDTO
        ).map(TemplateResponseMapper)
    }
}
