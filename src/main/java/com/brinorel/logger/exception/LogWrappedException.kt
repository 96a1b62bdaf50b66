/*
 * Throwable whose only content is the given cause, which may be null.
 */
package com.brinorel.logger.exception

internal class LogWrappedException(e: Throwable?) : Throwable(cause = e)
