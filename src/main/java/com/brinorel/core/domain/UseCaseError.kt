package com.brinorel.core.domain

import org.threeten.bp.OffsetDateTime

/**
 * An error a use case reports to its caller, already mapped from the low-level failure by
 * [ErrorMapper].
 */
open class UseCaseError(cause: Throwable? = null, message: String? = cause?.message) : Exception(message, cause)

class UnknownError(cause: Throwable) : UseCaseError(cause)

/** The server answered 503: the service is down until [info]. */
class MaintenanceError(val info: OffsetDateTime?) : UseCaseError()

/** The session's token was refused (HTTP 401) or the credentials were wrong. */
object AuthenticationInvalid : UseCaseError()

object NoPerformersError : UseCaseError()

class SSLHandshakeError(cause: Throwable) : UseCaseError(cause)

/** Any other answer of the server, with its status code and error text. */
class ApiCallError(val code: Int, message: String?) : UseCaseError(null, message)

/** No connection to the server. */
class NetworkError(cause: Throwable) : UseCaseError(cause)

/** The performer takes no part in the current awards. */
object UserNotInAwardsError : UseCaseError()

/** A profile picture could not be uploaded. */
class ProfilePictureError(cause: Throwable) : UseCaseError(cause)

/** The server refused a conversation's medium; the message gives its reasons. */
class ConversationMediaValidationError(message: String?) : UseCaseError(null, message)

/** The server keeps a video that belongs to a subscription; it can't be deleted from the app. */
class SubscriptionOnlyVideoDeleteError(cause: Throwable? = null) : UseCaseError(cause)
