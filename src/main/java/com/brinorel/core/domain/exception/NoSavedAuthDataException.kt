/*
 * IllegalStateException subclass that forwards an optional message to its parent.
 */
package com.brinorel.core.domain.exception

class NoSavedAuthDataException(message: String?) : IllegalStateException(message)
