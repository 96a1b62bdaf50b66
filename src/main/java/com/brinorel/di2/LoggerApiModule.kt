/*
 * Has Retrofit generate a NativeLoggerApi implementation using the supplied instance's
 * configuration.
 */
package com.brinorel.di2

import com.brinorel.logger.sysmon.NativeLoggerApi
import retrofit2.Retrofit

class LoggerApiModule {
    fun provideNativeLoggerApi(
        retrofit: Retrofit,
    ): NativeLoggerApi =
        retrofit.create(NativeLoggerApi::class.java)
}
