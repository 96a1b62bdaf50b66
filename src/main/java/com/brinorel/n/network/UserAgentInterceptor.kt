/*
 * Adds one fixed User-Agent header to every request that passes through the chain.
 */
package com.brinorel.n.network

import android.os.Build
import com.brinorel.config.AppInformation
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(appInformation: AppInformation) : Interceptor {
  private val appId = appInformation.getAppName()
  private val versionName = appInformation.getVersionName()
  private val buildType = appInformation.getPackageName()
  /**
   * Built once at construction from the app name, the version name, the package name held in
   * buildType, and the device manufacturer, model and SDK level.
   */
  private val userAgent =
    "Android $appId/$versionName $buildType (${Build.MANUFACTURER} ${Build.MODEL} / ${Build.VERSION.SDK_INT})"

  override fun intercept(chain: Interceptor.Chain): Response {
    val newRequestBuilder = chain.request().newBuilder()

    newRequestBuilder.addHeader("User-Agent", userAgent)
    return chain.proceed(newRequestBuilder.build())
  }
}
