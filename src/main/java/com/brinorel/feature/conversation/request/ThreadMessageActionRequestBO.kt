/*
 * Addresses one message within a thread by both ids.
 */
package com.brinorel.feature.conversation.request

data class ThreadMessageActionRequestBO(
    val threadId: Int,
    val messageId: Int
)
