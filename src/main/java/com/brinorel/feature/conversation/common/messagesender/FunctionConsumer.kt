/*
 * Adapts a plain Kotlin function into an RxJava Consumer that passes each value straight through
 * to it.
 */
package com.brinorel.feature.conversation.common.messagesender

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        function(t)
    }
}
