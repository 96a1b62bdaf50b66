package com.brinorel.n.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Picks the log level per request, because logging a multipart body would dump whole file uploads.
 */
class MultipartAwareLoggingInterceptor(
  private val httpLoggingInterceptor: HttpLoggingInterceptor,
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val contentType = chain.request().body()?.contentType()?.toString().orEmpty()

    // The wrapped logger's level is shared state, so concurrent requests can see each other's
    // level.
    httpLoggingInterceptor.setLevel(
      if (contentType.contains("multipart/form-data")) {
        HttpLoggingInterceptor.Level.HEADERS
      } else {
        HttpLoggingInterceptor.Level.BODY
      }
    )

    return httpLoggingInterceptor.intercept(chain)
  }
}
