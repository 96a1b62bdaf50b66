/*
 * Declares template creation for callers, who pass only the request and get back the unwrapped
 * template.
 */
package com.brinorel.messenger.template

import io.reactivex.Single
import org.openapitools.client.models.MessageTemplateDTO
import org.openapitools.client.models.MessageTemplateRequestDTO

interface TemplateRepository {
    fun createTemplate(messageTemplateRequestDTO: MessageTemplateRequestDTO): Single<MessageTemplateDTO>
}
