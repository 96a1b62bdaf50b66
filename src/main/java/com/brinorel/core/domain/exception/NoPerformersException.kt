/*
 * IllegalStateException subclass, so unchecked, created without any message or cause.
 */
package com.brinorel.core.domain.exception

class NoPerformersException : IllegalStateException()
