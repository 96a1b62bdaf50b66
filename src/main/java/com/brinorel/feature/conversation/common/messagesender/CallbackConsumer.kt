package com.brinorel.feature.conversation.common.messagesender

// Adapts a Kotlin callback to the consumer interface.
private class CallbackConsumer(private val callback: (Any?) -> Unit) : l.a.d0.g_2<Any?> {
    /**
     * Passes the value through unchanged, null included.
     */
    override fun a(t: Any?) {
        callback(t)
    }
}
