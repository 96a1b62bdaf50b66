/*
 * Holds a thread id and the text of a message for that thread.
 */
package com.brinorel.feature.conversation.request

data class PostMessageRequestBO(
    val threadId: Int,
    val message: String
)
