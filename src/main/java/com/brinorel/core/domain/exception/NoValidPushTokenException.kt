/*
 * Checked exception that forwards an optional message to Exception's constructor.
 */
package com.brinorel.core.domain.exception

class NoValidPushTokenException(message: String?) : Exception(message)
