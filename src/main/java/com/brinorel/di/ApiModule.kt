/*
 * Builds the OAuth20Api client. A Retrofit instance is assembled from the injected Gson converter,
 * RxJava2 call adapter and OkHttp client, then used to generate the API implementation.
 */
package com.brinorel.di

import com.brinorel.audio.AppVersionInfo
import com.brinorel.n.network.BaseUrlProvider
import com.brinorel.session.SessionPersistenceHelper
import okhttp3.OkHttpClient
import org.openapitools.client.api.OAuth20Api
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiModule {
    fun provideOAuth20Api(
        rxJava2CallAdapterFactory: RxJava2CallAdapterFactory,
        gsonConverterFactory: GsonConverterFactory,
        okHttpClient: OkHttpClient,
        baseUrlProvider: BaseUrlProvider,
        sessionPersistenceHelper: SessionPersistenceHelper
    ): OAuth20Api {
        // The base URL is picked once, here. When isLoggingEnabled() is true it comes from the
        // session helper's custom URL, otherwise from BaseUrlProvider. A later change to either
        // source does not affect the API already returned.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(
                if (AppVersionInfo.instance.isLoggingEnabled()) {
                    sessionPersistenceHelper.getCustomBaseUrl()
                } else {
                    baseUrlProvider.getBaseUrl()
                }
            )
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxJava2CallAdapterFactory)
            .client(okHttpClient)
            .build()

        return retrofit.create(OAuth20Api::class.java)
    }

}
