/*
 * Records network errors in Firebase Crashlytics and sets the current country code as a custom key
 * before each record.
 */
package com.brinorel.n.network

import com.brinorel.core.locale.CountryCodeHelper
import com.brinorel.data.network.exception.ComponentConnectException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.HttpUrl
import org.openapitools.client.models.ErrorDTO

class NetworkErrorLogger(private val countryCodeHelper: CountryCodeHelper) {

  /**
   * Carries the URL in its message, so a Crashlytics report shows which endpoint failed.
   */
  class NetworkException : Throwable {
    constructor(url: String, httpCode: Int, errors: List<ErrorDTO>) : super("{url: $url, httpCode: $httpCode, errors: $errors}")
    constructor(url: String, cause: Throwable) : super("{url: $url}", cause)
  }

  private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

  /**
   * Every cause is wrapped in a new NetworkException for the url. For API errors, this gives one
   * NetworkException holding another that has the code and the errors.
   */
  private fun recordError(url: String, cause: Throwable) {
    crashlytics.apply {
      setCustomKey("country_code", countryCodeHelper.countryCode)
      recordException(NetworkException(url, cause))
    }
  }

  fun logComponentError(exception: ComponentConnectException) = recordError(exception.componentName, exception)

  fun logApiError(url: HttpUrl, httpCode: Int, errors: List<ErrorDTO>) =
    recordError(url.toString(), NetworkException(url.toString(), httpCode, errors))

  fun logFailure(url: HttpUrl, cause: Throwable) = recordError(url.toString(), cause)
}
