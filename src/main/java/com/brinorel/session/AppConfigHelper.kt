package com.brinorel.session

import android.content.Context
import com.brinorel.data.model.AppConfig
import com.google.gson.Gson

/**
 * Keeps the last app configuration the server sent, so it is at hand before the next load.
 */
class AppConfigHelper(context: Context, private val gson: Gson) {

    private val prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun saveAppConfig(config: AppConfig) {
        prefs.edit().putString(KEY, gson.toJson(config)).apply()
    }

    fun getAppConfig(): AppConfig? = prefs.getString(KEY, null)?.let { gson.fromJson(it, AppConfig::class.java) }

    /** The messenger's real-time server for this node. */
    fun getBaseUrl(): String = getAppConfig()?.common?.jaws?.uris?.currentNode.orEmpty()

    fun baseUrl(): String? = getBaseUrl()

    fun getLoggerApiKey(): String = getAppConfig()?.common?.logging?.apiKey.orEmpty()

    /** The signalling broker of video calls and the shared live: the first address the config lists. */
    val defaultSignallerUrl: String
        get() = getAppConfig()?.common?.videoCall?.uri_list?.firstOrNull()?.uri.orEmpty()

    private companion object {
        const val KEY = "app_config"
    }
}
