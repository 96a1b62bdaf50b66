/*
 * Sends each request whose scheme and host match the configured primary URL to either the primary
 * or the secondary host. When a call fails with a DNS, address or TLS certificate error while the
 * device is connected, it retries once on the other host. The shared AtomicBoolean secondaryActive
 * records which host is preferred, so one successful switch applies to all later matching requests
 * until a retry in the other direction succeeds. markSecondaryActive and markPrimaryActive flip
 * the flag, and only the thread whose compareAndSet wins logs the switch and reports it.
 */
package com.brinorel.n.network

import com.brinorel.common.NetworkConnectionManager
import com.brinorel.audio.AppLogger
import com.brinorel.core.analytics.AnalyticsManager
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import java.security.cert.CertificateException
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

class FallbackHostInterceptor(
  baseUrlProvider: BaseUrlProvider,
  private val networkConnectionManager: NetworkConnectionManager,
  private val analyticsManager: AnalyticsManager,
) : Interceptor {
  /**
   * Both base URLs must parse, so a malformed value throws here when the interceptor is built.
   */
  private val primaryUrl: HttpUrl = HttpUrl.parse(baseUrlProvider.primaryUrl)!!
  private val secondaryUrl: HttpUrl = HttpUrl.parse(baseUrlProvider.secondaryUrl)!!

  // True while requests for the primary host are sent to the secondary host
  private val secondaryActive = AtomicBoolean(false)

  override fun intercept(chain: Interceptor.Chain): Response {
    val primaryUrl = chain.request().url()
    if (!isFallbackEligible(primaryUrl)) return chain.proceed(chain.request())

    return if (secondaryActive.get()) {
      performSecondaryRequest(chain, primaryUrl)
    } else {
      performPrimaryRequest(chain, primaryUrl)
    }
  }

  /** Check if primary and secondary urls are different and scheme and host of the target url matches primary url */
  private fun isFallbackEligible(requestUrl: HttpUrl) =
    requestUrl.scheme() == primaryUrl.scheme()
        && requestUrl.host() == primaryUrl.host()
        && primaryUrl.toString() != secondaryUrl.toString()

  /**
   * The flag moves to the secondary host when the retry returns a response. It also moves when the
   * retry fails with an error that shouldFallback rejects, because that host was still reached. If
   * the retry fails with another fallback error, the flag stays as it was and the first error e is
   * rethrown.
   */
  private fun performPrimaryRequest(chain: Interceptor.Chain, targetUrl: HttpUrl): Response {
    try {
      return chain.proceed(chain.request())
    } catch (e: Throwable) {
      if (shouldFallback(e)) {

        /**
         * Retry on the secondary
         */
        val secondaryUrl = targetUrl.toSecondaryUrl()
        val fallbackRequest = chain.request().withUrl(secondaryUrl)
        try {
          return chain.proceed(fallbackRequest).also {
            markSecondaryActive(e, targetUrl)
          }
        } catch (fallbackError: Throwable) {
          if (!shouldFallback(fallbackError)) {
            markSecondaryActive(e, targetUrl)
            throw fallbackError
          }
        }
      }
      throw e
    }
  }

  private fun performSecondaryRequest(chain: Interceptor.Chain, targetUrl: HttpUrl): Response {
    val secondaryUrl = targetUrl.toSecondaryUrl()
    val secondaryRequest = chain.request().withUrl(secondaryUrl)
    try {
      val fallbackResponse = chain.proceed(secondaryRequest)
      return fallbackResponse
    } catch (e: Throwable) {
      if (shouldFallback(e)) {

        /**
         * The secondary host failed, retry on the primary
         */
        try {
          return chain.proceed(chain.request()).also {
            markPrimaryActive(e, secondaryUrl)
          }
        } catch (primaryError: Throwable) {
          if (!shouldFallback(primaryError)) {
            markPrimaryActive(e, secondaryUrl)
            throw primaryError
          }
        }
      }
      throw e
    }
  }

  private fun markPrimaryActive(e: Throwable, secondaryUrl: HttpUrl) {
    if (secondaryActive.compareAndSet(true, false)) {
      reportFallback(e, "Primary host is in use.", secondaryUrl)
    }
  }

  private fun markSecondaryActive(e: Throwable, targetUrl: HttpUrl) {
    if (secondaryActive.compareAndSet(false, true)) {
      reportFallback(e, "Secondary host is in use.", targetUrl)
    }
  }

  /**
   * Only scheme and host are replaced, so path and query carry over: a call to /v1/items on the
   * primary host becomes /v1/items on the secondary host.
   */
  private fun HttpUrl.toSecondaryUrl(): HttpUrl = newBuilder()
    .scheme(secondaryUrl.scheme())
    .host(secondaryUrl.host())
    .build()

  private fun Request.withUrl(url: HttpUrl): Request = newBuilder().url(url).build()

  private val fallbackExceptions = arrayOf(
    UnknownHostException::class,
    SSLException::class,
    SSLPeerUnverifiedException::class,
    UnresolvedAddressException::class,
  )

  /**
   * KClass equality matches only these exact classes, not their subclasses. An
   * SSLHandshakeException counts only when its cause is a CertificateException, and no error
   * causes a retry while the device reports no connection.
   */
  private fun shouldFallback(e: Throwable): Boolean = networkConnectionManager.networkState.isConnected && (
    fallbackExceptions.contains(e::class) ||
      isCertificateError(e)
    )

  private fun isCertificateError(e: Throwable): Boolean =
    (e is SSLHandshakeException) && (e.cause is CertificateException)

  /**
   * The host passed is the one that failed: the request URL when switching to the secondary host,
   * and the secondary URL when switching back.
   */
  private fun reportFallback(e: Throwable, message: String, host: HttpUrl) {
    val message = "${e.javaClass.simpleName} occurred. $message"
    AppLogger.error(TAG, message, e)
    analyticsManager.trackFallback(host.toString(), message)
  }

  companion object {
    private const val TAG = "FallbackHostInterceptor"
  }
}
