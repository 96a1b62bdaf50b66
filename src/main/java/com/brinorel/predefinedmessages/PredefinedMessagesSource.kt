/*
 * Contract for getting predefined messages per language, either through an implementation's own
 * caching or by forcing a remote fetch.
 */
package com.brinorel.predefinedmessages

import io.reactivex.Single

import org.openapitools.client.models.PredefinedMessageResponseDTO

interface PredefinedMessagesSource {
    fun getPredefinedMessages(
        language: String,
    ): Single<PredefinedMessageResponseDTO>

    fun fetchRemotePredefinedMessages(
        language: String,
    ): Single<PredefinedMessageResponseDTO>
}
