/*
 * Checked exception that passes an optional message straight to Exception's constructor.
 */
package com.brinorel.core.domain.exception

class FailedSdpOfferCreation(message: String?) : Exception(message)
