/*
 * Assembles two OkHttp clients. The full one adds error handling, auth and token
 * re-authentication; the basic one adds only host fallback and user agent. Application
 * interceptors wrap each other in the order added, so FallbackHostInterceptor is outermost and the
 * logging interceptor, added only on tablets, is innermost.
 */
package com.brinorel.di

import com.brinorel.config.AppInformation
import com.brinorel.network.AuthInterceptor
import com.brinorel.network.ErrorInterceptor
import com.brinorel.n.network.FallbackHostInterceptor
import com.brinorel.n.network.MultipartAwareLoggingInterceptor
import com.brinorel.n.network.SessionAuthenticator
import com.brinorel.n.network.UserAgentInterceptor
import okhttp3.OkHttpClient

class OkHttpModule {

    @Suppress("LongParameterList")
    fun provideOkHttpClient(
        httpLoggingInterceptor: MultipartAwareLoggingInterceptor,
        authInterceptor: AuthInterceptor,
        userAgentInterceptor: UserAgentInterceptor,
        tokenAuthenticator: SessionAuthenticator,
        appInformation: AppInformation,
        errorInterceptor: ErrorInterceptor,
        fallbackHostInterceptor: FallbackHostInterceptor,
    ) = OkHttpClient.Builder()
        .addInterceptor(fallbackHostInterceptor)
        .apply {
            addInterceptor(errorInterceptor)
            addInterceptor(authInterceptor)
            addInterceptor(userAgentInterceptor)
            // The authenticator is consulted on 401 responses inside OkHttp's own retry step, so
            // its retried request does not pass through the application interceptors above a
            // second time.
            authenticator(tokenAuthenticator)

            if (appInformation.isTablet()) {
                addInterceptor(httpLoggingInterceptor)
            }
        }
        .build()

    /**
     * This client has no auth interceptor, error interceptor or authenticator, so a 401 is not
     * retried here.
     */
    @Suppress("LongParameterList")
    fun provideBasicOkHttpClient(
        httpLoggingInterceptor: MultipartAwareLoggingInterceptor,
        userAgentInterceptor: UserAgentInterceptor,
        appInformation: AppInformation,
        fallbackHostInterceptor: FallbackHostInterceptor,
    ) = OkHttpClient.Builder()
        .addInterceptor(fallbackHostInterceptor)
        .apply {
            addInterceptor(userAgentInterceptor)

            if (appInformation.isTablet()) {
                addInterceptor(httpLoggingInterceptor)
            }
        }
        .build()

}
