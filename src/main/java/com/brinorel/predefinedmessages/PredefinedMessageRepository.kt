/*
 * Serves predefined messages cache-first: a non-empty list from the local store is wrapped in a
 * response; otherwise the remote store is queried, and its non-null data is saved locally before
 * the response is emitted.
 */
package com.brinorel.predefinedmessages

import io.reactivex.Single

import org.openapitools.client.models.PredefinedMessageResponseDTO

class PredefinedMessageRepository(
    private val predefinedMessagesDataStore: PredefinedMessageRemoteDataStore,
    private val localDataStore: PredefinedMessageLocalDataStore,
) : PredefinedMessagesSource {
    override fun getPredefinedMessages(
        language: String,
    ): Single<PredefinedMessageResponseDTO> =
        localDataStore
            .loadPredefinedMessages(language)
            .flatMap {
                if (it.isNotEmpty()) {
                    Single.just(PredefinedMessageResponseDTO(it))
                } else {
                    // An empty saved list also lands here, so a language stored as empty is
                    // fetched again on every call.
                    fetchRemotePredefinedMessages(language)
                }
            }

    override fun fetchRemotePredefinedMessages(
        language: String,
    ): Single<PredefinedMessageResponseDTO> =
        predefinedMessagesDataStore
            .fetchTranslations(language)
            .doOnSuccess { response ->
                response.data?.also { dtos ->
                    localDataStore.savePredefinedMessages(language, dtos)
                }
            }
}
