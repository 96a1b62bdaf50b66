package com.brinorel.feature.conversation.common.messagesender

// Adapts a Kotlin callback to the consumer interface.
private class CallbackConsumer(private val callback: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    /**
     * Passes the value through unchanged, null included.
     */
    override fun accept(t: Any?) {
        callback(t)
    }
}
