/*
 * Declares logging of prioritized messages and of errors with their throwables.
 */
package com.brinorel.diagnostics

interface Logger {
    fun log(message: String, priority: Int)
    fun logError(message: String, exception: Throwable)
}
