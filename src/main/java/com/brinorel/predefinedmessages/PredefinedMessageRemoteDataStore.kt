/*
 * Fetches the predefined-message translations for one language straight from the generated API
 * client, without caching or mapping the response.
 */
package com.brinorel.predefinedmessages

import io.reactivex.Single

import org.openapitools.client.api.PredefinedMessageApi
import org.openapitools.client.models.PredefinedMessageResponseDTO

class PredefinedMessageRemoteDataStore(
    private val predefinedMessageApi: PredefinedMessageApi,
) {
    fun fetchTranslations(language: String): Single<PredefinedMessageResponseDTO> =
        predefinedMessageApi.v1PredefinedMessageTranslationsGet(language)
}
