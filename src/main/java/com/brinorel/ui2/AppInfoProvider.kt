/*
 * Answers AppInformation queries using the app name looked up through ResourceProvider. Every
 * other answer is a fixed literal, so it is the same on every device and every run.
 */
package com.brinorel.ui2

import com.brinorel.image.ResourceProvider
import com.brinorel.config.AppInformation
import com.brinorel.modelcenter.R

class AppInfoProvider(private val resourceResolver: ResourceProvider) : AppInformation {

    override fun getAppName(): String = resourceResolver.getString(R.string.app_name)

    // Build flavor checks
    override fun isDebug(): Boolean = "modelcenter" == "bmcreator"
    /**
     * Compares two different literals, so this is always false.
     */
    override fun isEmulator(): Boolean = "modelcenter" == "influencery"
    /**
     * Compares equal literals, so this is always true.
     */
    override fun isProduction(): Boolean = "modelcenter" == "modelcenter"

    override fun getPackageName(): String = "com.brinorel.modelcenter"

    override fun getVersionCode(): Int = 43894

    override fun getVersionName(): String = "1.9.3.0"

    /**
     * Returns a fixed string rather than anything read from the device.
     */
    override fun getDeviceId(): String = "1.9.3.0 (12594)"

    override fun isTablet(): Boolean = false

    override fun isNanoEnabled(): Boolean = true

}
