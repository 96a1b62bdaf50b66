/*
 * Extracts the template from a template-creation response.
 */
package com.brinorel.messenger.template

import io.reactivex.functions.Function
import org.openapitools.client.models.MessageTemplateDTO
import org.openapitools.client.models.MessageTemplateResponseDTO

internal object TemplateResponseMapper : Function<MessageTemplateResponseDTO, MessageTemplateDTO> {

    override fun apply(response: MessageTemplateResponseDTO): MessageTemplateDTO =
        extractData(response)

    /**
     * A null data field throws NullPointerException, so the Single from TemplateRepositoryImpl
     * fails instead of emitting.
     */
    private fun extractData(response: MessageTemplateResponseDTO) = response.data!!
}
