/*
 * IOException with a fixed message that wraps the underlying failure as cause.
 */
package com.brinorel.core.domain.exception

import java.io.IOException

class UnableToUnsubscribeFromPushNotificationsException(cause: Throwable): IOException("Unable to unsubscribe from push notifications", cause)
