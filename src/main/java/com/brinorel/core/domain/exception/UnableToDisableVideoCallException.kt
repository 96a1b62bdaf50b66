/*
 * IOException with a fixed message that keeps the underlying failure as cause.
 */
package com.brinorel.core.domain.exception

import java.io.IOException

class UnableToDisableVideoCallException(cause: Throwable): IOException("Unable to disable video calls", cause)
