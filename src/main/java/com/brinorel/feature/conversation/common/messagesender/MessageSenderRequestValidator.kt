/*
 * Checks that a text or media request has what its thread mode needs and throws
 * ValidationException if it does not. Both public methods pass the same three fields to one shared
 * check.
 */
package com.brinorel.feature.conversation.common.messagesender

import com.brinorel.model.threads.RecommendedViewModel

class MessageSenderRequestValidator {

    /**
     * It extends IllegalStateException, so handlers that catch that type also catch these
     * failures.
     */
    class ValidationException(message: String) : IllegalStateException(message)

    @Throws(ValidationException::class)
    fun validateTextRequest(request: TextMessageSender.TextRequest) {
        validateThreadState(request.withThreadCreation, request.threadId, request.recommendedViewModel)
    }

    @Throws(ValidationException::class)
    fun validateMediaRequest(request: MediaMessageSender.MediaRequest) {
        validateThreadState(request.withThreadCreation, request.threadId, request.recommendedViewModel)
    }

    @Throws(ValidationException::class)
    private fun validateThreadState(
        withThreadCreation: Boolean,
        threadId: Int?,
        recommendedViewModel: RecommendedViewModel?
    ) {
        // Creating a thread needs recommendedViewModel; threadId is not checked on this path, so a
        // creation request with a null threadId passes.
        if (withThreadCreation && recommendedViewModel == null) {
            throw ValidationException("Unable to create thread")
        }
        // Posting to an existing thread needs threadId; for example, withThreadCreation false with
        // a null threadId throws, whatever recommendedViewModel holds.
        if (!withThreadCreation && threadId == null) {
            throw ValidationException("Unable to post to thread")
        }
    }

}
