/*
 * Holds draft text keyed by a persistence id.
 */
package com.brinorel.feature.conversation.request

data class SaveDraftMessageRequestBO(
    val persistenceId: Int,
    val text: String
)
