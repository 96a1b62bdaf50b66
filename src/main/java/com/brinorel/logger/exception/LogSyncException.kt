/*
 * Throwable with no message or cause, identified by type alone.
 */
package com.brinorel.logger.exception

internal class LogSyncException : Throwable()
