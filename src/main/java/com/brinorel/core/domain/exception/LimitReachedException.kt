/*
 * Unchecked exception carrying a message and an optional numeric limit value.
 */
package com.brinorel.core.domain.exception

class LimitReachedException(override val message: String?, val limit: Int?) : RuntimeException(message)
