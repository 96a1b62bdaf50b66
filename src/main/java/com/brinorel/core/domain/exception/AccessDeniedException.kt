/*
 * Unchecked exception that overrides message with the value given to RuntimeException.
 */
package com.brinorel.core.domain.exception

class AccessDeniedException(override val message: String?) : RuntimeException(message)
