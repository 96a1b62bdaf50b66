package com.brinorel.image

/**
 * Defines a method for sending errors.
 */
fun interface ErrorSender {
    /**
     * Sends an error.
     *
     * @param message The error message.
     * @param throwable An optional throwable associated with the error.
     */
    fun sendError(message: String, throwable: Throwable?)
}
