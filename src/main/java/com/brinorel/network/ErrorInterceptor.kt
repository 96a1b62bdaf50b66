package com.brinorel.network

import com.brinorel.core.domain.exception.MaintenanceException
import com.brinorel.n.network.MaintenanceResponseDTO
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import org.threeten.bp.OffsetDateTime

/**
 * Turns the server's maintenance answer (HTTP 503 with a retry time) into a
 * [MaintenanceException], so every call fails the same way while the service is down.
 */
class ErrorInterceptor(private val gson: Gson) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() != 503) return response
        val body = response.peekBody(MAX_BODY).string()
        val retryAt = try {
            gson.fromJson(body, MaintenanceResponseDTO::class.java)?.retryAt
        } catch (e: RuntimeException) {
            null
        }
        response.close()
        throw MaintenanceException(retryAt ?: OffsetDateTime.now())
    }

    private companion object {
        const val MAX_BODY = 64 * 1024L
    }
}
