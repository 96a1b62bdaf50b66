/*
 * IOException subclass that carries a retryAt OffsetDateTime but sets no message.
 */
package com.brinorel.core.domain.exception

import java.io.IOException
import org.threeten.bp.OffsetDateTime

class MaintenanceException(val retryAt: OffsetDateTime) : IOException()
