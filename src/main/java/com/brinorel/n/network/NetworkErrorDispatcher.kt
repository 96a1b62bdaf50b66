/*
 * Logs every reported network failure through NetworkErrorLogger, but sends it to analytics only
 * when trackError accepts it. trackError needs a connected device, an HTTP code that is absent or
 * listed, and an exception class that is absent or listed. Offline failures and unlisted codes
 * such as 401 are therefore logged but not tracked.
 */
package com.brinorel.n.network

import com.brinorel.common.NetworkConnectionManager
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.data.network.exception.ComponentConnectException
import com.brinorel.data.network.exception.ComponentConnectException.Type
import okhttp3.HttpUrl
import org.java_websocket.exceptions.InvalidHandshakeException
import org.openapitools.client.models.ErrorDTO
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass

class NetworkErrorDispatcher(
  private val networkErrorLogger: NetworkErrorLogger,
  private val analyticsManager: AnalyticsManager,
  private val networkConnectionManager: NetworkConnectionManager,
) {
  companion object {
    private val retryableCodes: Array<Int> = arrayOf(400, 404, 500, 502, 504)
    private val retryableExceptions: List<KClass<*>> = listOf(
      UnknownHostException::class,
      ConnectException::class,
      SSLException::class,
      SSLHandshakeException::class,
      HttpException::class,
      TimeoutException::class,
      SocketException::class,
      SocketTimeoutException::class,
      UnresolvedAddressException::class,
      InvalidHandshakeException::class
    )
  }

  /**
   * A null cause passes. Otherwise the class must equal a listed one exactly, so an unlisted
   * subclass of a listed exception does not match.
   */
  private fun isRetryableException(e: Throwable?) = e == null || retryableExceptions.contains(e::class)

  private fun isRetryableCode(code: Int?) = code == null || retryableCodes.contains(code)

  /**
   * Returns true only when analytics was sent: code 404 with no cause is tracked, while code 403
   * is not.
   */
  private fun trackError(url: String, type: Type, message: String?, code: Int?, cause: Throwable?): Boolean {
    if (networkConnectionManager.networkState.isConnected && isRetryableCode(code) && isRetryableException(cause)) {
      analyticsManager.trackNetworkError(url, type.value, message.orEmpty(), code)
      return true
    }
    return false
  }

  fun reportApiGatewayError(url: HttpUrl, code: Int, errors: List<ErrorDTO>) {
    networkErrorLogger.logApiError(url, code, errors)
    // The cause is null here, so only the code decides, and the error list's toString becomes the
    // message.
    trackError(url.toString(), Type.API_GATEWAY, errors.toString(), code, null)
  }

  fun reportNetworkFailure(url: HttpUrl, cause: Throwable) {
    networkErrorLogger.logFailure(url, cause)
    // With no code, only the cause's class decides, and this call uses the same API_GATEWAY type
    // as reportApiGatewayError.
    trackError(url.toString(), Type.API_GATEWAY, cause.message, null, cause)
  }

  fun reportComponentError(componentConnectException: ComponentConnectException): Boolean {
    networkErrorLogger.logComponentError(componentConnectException)
    return trackError(
      componentConnectException.componentName,
      componentConnectException.type,
      componentConnectException.message,
      null,
      componentConnectException.cause
    )
  }
}

/** The name the socket and live signalling code give the dispatcher. */
typealias NetworkErrorReporter = NetworkErrorDispatcher
