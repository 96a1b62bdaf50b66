/*
 * Process-wide slot for a listener; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.brinorel.logger.wiring

object ComponentHolder {

    lateinit var component: LogWorkerListener
}
