/*
 * Adds a bearer token header to outgoing requests, using the session's stored access token.
 */
package com.brinorel.network

import com.brinorel.session.SessionPersistenceHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each request with the session's access token, when there is one.
 */
class AuthInterceptor(private val sessionPersistenceHelper: SessionPersistenceHelper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = sessionPersistenceHelper.accessToken
        val request = chain.request()
        // Requests without a token, or already carrying Authorization, go on unchanged, so an
        // explicit header is never overwritten.
        if (token == null || request.header("Authorization") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
