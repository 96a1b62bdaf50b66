/*
 * Routes multipart/form-data requests to a separate logger that logs headers only. Every other
 * request first sets the injected shared logger to BODY level, which also changes that logger for
 * all its later users.
 */
package com.brinorel.n.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class MultipartAwareLoggingInterceptor(
  private val httpLoggingInterceptor: HttpLoggingInterceptor,
) : Interceptor {

  /** Multipart requests are logged by their own logger, so another request's level never reaches them. */
  private val multipartLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)

  override fun intercept(chain: Interceptor.Chain): Response {
    // A request with no body or no content type yields an empty string and takes the BODY path.
    val contentType = chain.request().body()?.contentType()?.toString().orEmpty()

    return if (contentType.contains("multipart/form-data")) {
      multipartLoggingInterceptor.intercept(chain)
    } else {
      httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY).intercept(chain)
    }
  }
}
