/*
 * Serializes an assets object with Gson and scans its preview array for the first entry whose
 * fileType is exactly "png", returning that entry's url or null after logging.
 */
package com.brinorel.data.mapper

import com.brinorel.audio.AppLogger
import com.google.gson.Gson

/**
 * Extracts the PNG preview URL from an assets object
 */
class AssetPreviewParser(
    private val gson: Gson,
) {
    fun extractPreviewUrl(assets: Any): String? =
        try {
            gson
                .toJsonTree(assets)
                .asJsonObject
                .get("preview")
                .asJsonArray
                .forEach { element ->
                    if ("png".equals(
                            element
                                .asJsonObject
                                .get("fileType")
                                .asString,
                        ) ) {
                        // This return leaves extractPreviewUrl from inside forEach, so later png
                        // entries are never examined.
                        return element
                            .asJsonObject
                            .get("url")
                            .asString
                    }
                }
            AppLogger.logThrowable(RuntimeException("Could not get URL in assets in OfflineSurprise"))
            null
        } catch (e: IllegalStateException) {
            AppLogger.logThrowable(e)
            null
        } catch (e: NullPointerException) {
            AppLogger.logThrowable(e)
            null
        }
}
