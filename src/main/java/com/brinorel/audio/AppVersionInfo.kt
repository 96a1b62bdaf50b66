package com.brinorel.audio

import android.content.Context
import android.content.pm.PackageManager

object AppVersionInfo {
    /** The same object, for callers that reach it as AppVersionInfo.instance. */
    val instance get() = this

    /**
     * Complete app version name, or a placeholder if it can't be read.
     */
    fun getAppVersion(context: Context?): String {
        // Returned when the context is null or the package lookup fails.
        var appVersion = "version-name-could-not-be-accessed-in-android-app"
        if (context != null) {
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                appVersion = pInfo.versionName ?: appVersion
            } catch (e: PackageManager.NameNotFoundException) {
                AppLogger.logger.report(e)
                e.printStackTrace()
            }
        }
        return appVersion
    }

    /**
     * Always false, so TaggedLogger writes nothing.
     */
    fun isLoggingEnabled(): Boolean {
        return false
    }
}
