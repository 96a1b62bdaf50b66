package com.brinorel.security.detection

import android.content.Context
import android.os.Build
import io.reactivex.Single
import java.io.File

/**
 * Looks for signs that the device is rooted: a test-keys build or an su binary on the usual paths.
 */
class SecurityDetector {

    data class Report(val testKeysBuild: Boolean, val suBinaryFound: Boolean) {
        val isRooted: Boolean get() = testKeysBuild || suBinaryFound
    }

    private var initialized = false

    fun initialize(context: Context) {
        initialized = true
    }

    /** Emits the findings; it fails only when [initialize] was not called first. */
    fun check(): Single<Report> = Single.fromCallable {
        check(initialized) { "SecurityDetector.initialize was not called" }
        Report(
            testKeysBuild = Build.TAGS?.contains("test-keys") == true,
            suBinaryFound = SU_PATHS.any { File(it).exists() }
        )
    }

    private companion object {
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
    }
}
