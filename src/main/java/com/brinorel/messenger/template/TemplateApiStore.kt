/*
 * Forwards template-creation requests unchanged to the messenger templates API.
 * TemplateRepositoryImpl supplies the performer id and broadcast flag and unwraps the response.
 */
package com.brinorel.messenger.template

import io.reactivex.Single
import org.openapitools.client.api.MessengerTemplatesApi
import org.openapitools.client.models.MessageTemplateRequestDTO
import org.openapitools.client.models.MessageTemplateResponseDTO

class TemplateApiStore(
    private val api: MessengerTemplatesApi,
) {
    /**
     * Returns the API's Single as is, with no mapping.
     */
    fun createTemplate(
        performerId: Int,
        broadcast: Boolean,
        requestDTO: MessageTemplateRequestDTO,
    ): Single<MessageTemplateResponseDTO> = api.v1MePerformersPerformerIdMessageTemplatesPost(
        performerId,
        broadcast,
        requestDTO,
    )
}
