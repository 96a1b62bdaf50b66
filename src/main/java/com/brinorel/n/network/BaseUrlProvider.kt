package com.brinorel.n.network

import android.content.Context
import android.content.pm.PackageManager

/**
 * The address of the app's server. It is a setting: the manifest's meta-data
 * "com.brinorel.BASE_URL" gives it, and the system property "modelcenter.baseUrl" overrides it
 * (runs and tests point it at the stand-in on this machine). The secondary host is tried when the
 * primary can't be reached; without "com.brinorel.SECONDARY_BASE_URL" it is the primary.
 */
class BaseUrlProvider(context: Context) {

    private val metaData = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val primaryUrl: String =
        System.getProperty("modelcenter.baseUrl") ?: metaData?.getString("com.brinorel.BASE_URL") ?: DEFAULT_URL

    val secondaryUrl: String =
        System.getProperty("modelcenter.secondaryBaseUrl") ?: metaData?.getString("com.brinorel.SECONDARY_BASE_URL") ?: primaryUrl

    fun getBaseUrl(): String = primaryUrl

    private companion object {
        const val DEFAULT_URL = "https://service.example/"
    }
}
