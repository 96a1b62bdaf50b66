/*
 * Requests one thread's conversation; by default onlyLocal is false and nextCursor is null.
 */
package com.brinorel.feature.conversation.request

data class GetConversationRequestBO(
    val threadId: Int,
    val onlyLocal: Boolean = false,
    val nextCursor: String? = null
)
