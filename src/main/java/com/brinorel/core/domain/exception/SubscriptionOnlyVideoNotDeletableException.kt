/*
 * IOException subclass without a message, so IOException handlers catch it too.
 */
package com.brinorel.core.domain.exception

import java.io.IOException

class SubscriptionOnlyVideoNotDeletableException : IOException()
