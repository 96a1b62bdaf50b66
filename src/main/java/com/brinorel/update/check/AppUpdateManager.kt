package com.brinorel.update.check

import android.os.Build
import com.brinorel.config.AppInformation
import com.brinorel.data.model.AppConfig

/**
 * Decides from the app configuration whether this version may still run, and whether the
 * device's Android version is supported.
 */
class AppUpdateManager(private val appInformation: AppInformation) {

    sealed class UpdateCheck {
        object NotRequired : UpdateCheck()
        object Required : UpdateCheck()
    }

    sealed class OsVersionCheck {
        /** Below the minimum: the app stops. */
        object Critical : OsVersionCheck()

        /** Below the warning level: the user is told, and may go on. */
        object Warning : OsVersionCheck()
        object Ok : OsVersionCheck()
    }

    /**
     * [mandatoryUpdate] is the lowest version that may run, as "1.9.3.0"; an update is required
     * when this app's version is lower. Parts are compared as numbers, missing parts count as 0.
     */
    fun getMandatoryUpdateCheck(mandatoryUpdate: String): UpdateCheck =
        if (compareVersions(appInformation.getVersionName(), mandatoryUpdate) < 0) UpdateCheck.Required
        else UpdateCheck.NotRequired

    fun getOsVersionCheck(config: AppConfig): OsVersionCheck {
        val sdk = Build.VERSION.SDK_INT
        return when {
            config.mandatorySDKUpdate?.toIntOrNull()?.let { sdk < it } == true -> OsVersionCheck.Critical
            config.optionalSDKUpdate?.toIntOrNull()?.let { sdk < it } == true -> OsVersionCheck.Warning
            else -> OsVersionCheck.Ok
        }
    }

    private fun compareVersions(current: String, required: String): Int {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = required.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }
}
