/*
 * Builds an AppConfig from a JSON tree: Gson fills the object first, then selected fields are
 * overwritten with values read by hand from the same tree, so the node lookups can use the parsed
 * currentNode and default.
 */
package com.brinorel.data.mapper

import com.brinorel.data.model.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Parses AppConfig from JSON
 */
class AppConfigParser(
    private val gson: Gson,
) {
    fun parseAppConfig(json: JsonElement?): AppConfig {
        val appConfig = gson.fromJson(json, AppConfig::class.java)
        // A missing key at any level leaves the field null, while a value that is present but not
        // an object makes asJsonObject throw.
        appConfig.mandatoryUpdate = json?.asJsonObject?.get("androidUpdateRequirements")?.asJsonObject?.get("minRequiredVersion")?.asString
        appConfig.mandatorySDKUpdate = json?.asJsonObject?.get("androidUpdateRequirements")?.asJsonObject?.get("minSDKVersion")?.asString
        appConfig.optionalSDKUpdate = json?.asJsonObject?.get("androidUpdateRequirements")?.asJsonObject?.get("warningLevelSDKVersion")?.asString

        // Example: if currentNode is "beta", uris["beta"] is used; without that key the parsed
        // default is kept.
        appConfig.common?.jaws?.uris?.currentNode =
            json
                ?.asJsonObject
                ?.get("common")
                ?.asJsonObject
                ?.get("jaws")
                ?.asJsonObject
                ?.get("uris")
                ?.asJsonObject
                ?.get(appConfig.currentNode)
                ?.asString
                ?: appConfig.common?.jaws?.uris?.default

        appConfig.common?.logging?.uris?.currentNode =
            json
                ?.asJsonObject
                ?.get("common")
                ?.asJsonObject
                ?.get("logging")
                ?.asJsonObject
                ?.get("uris")
                ?.asJsonObject
                ?.get(appConfig.currentNode)
                ?.asString
                ?: appConfig.common?.logging?.uris?.default
        return appConfig
    }
}
