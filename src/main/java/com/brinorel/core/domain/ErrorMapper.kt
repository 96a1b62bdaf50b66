/*
 * Maps any Throwable to a UseCaseError by its type: errors already mapped pass through, known
 * exceptions get their own class, HTTP failures split by status code, and other failures become
 * network or unknown errors.
 */
package com.brinorel.core.domain

import com.brinorel.core.domain.exception.MaintenanceException
import com.brinorel.core.domain.exception.NoPerformersException
import com.google.gson.JsonParser
import java.io.IOException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Turns the failures of network and storage calls into [UseCaseError]s that presenters can show.
 */
open class ErrorMapper {

    /**
     * SSLHandshakeException is an IOException, so its branch must come before the IOException
     * branch, or it would map to NetworkError.
     */
    open fun map(error: Throwable): UseCaseError = when (error) {
        is UseCaseError -> error
        is MaintenanceException -> MaintenanceError(error.retryAt)
        is NoPerformersException -> NoPerformersError
        is SSLHandshakeException -> SSLHandshakeError(error)
        is HttpException -> when (error.code()) {
            401 -> AuthenticationInvalid
            503 -> MaintenanceError(null)
            else -> ApiCallError(error.code(), errorText(error))
        }
        is IOException -> NetworkError(error)
        else -> UnknownError(error)
    }

    // The server's error body is {"errors":[{"message":"..."}]}; its first message is kept.
    private fun errorText(error: HttpException): String? = try {
        // A body that isn't this JSON shape throws, and the catch falls back to the status
        // message.
        error.response()?.errorBody()?.string()?.let {
            JsonParser.parseString(it).asJsonObject.getAsJsonArray("errors")?.firstOrNull()
                ?.asJsonObject?.get("message")?.asString
        } ?: error.message()
    } catch (e: Exception) {
        error.message()
    }
}
