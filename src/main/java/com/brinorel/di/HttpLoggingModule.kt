/*
 * Supplies an OkHttp logging interceptor set to BODY, which logs the headers and bodies of
 * requests and responses.
 */
package com.brinorel.di

import okhttp3.logging.HttpLoggingInterceptor

@Suppress("unused")
class HttpLoggingModule {

    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpLoggingInterceptor
    }
}
