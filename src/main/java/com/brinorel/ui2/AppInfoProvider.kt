package com.brinorel.ui2

import com.brinorel.image.ResourceProvider
import com.brinorel.config.AppInformation
import com.brinorel.modelcenter.R

class AppInfoProvider(private val resourceResolver: ResourceProvider) : AppInformation {

    /**
     * Reads the app name from resources; the rest are fixed values.
     */
    override val appName: String? get(): String? = resourceResolver.getString(R.string.app_name)

    // Build flavor checks
    override val isDebug: Boolean get() = "modelcenter" == "bmcreator"
    /**
     * Each flag compares fixed literals, so only isProduction is true.
     */
    override val isEmulator: Boolean get() = "modelcenter" == "influencery"
    override val isProduction: Boolean get() = "modelcenter" == "modelcenter"

    override val applicationId: String? get() = "com.brinorel.modelcenter"

    override val versionCode: Int get() = 43894

    override val versionName: String? get() = "1.9.3.0"

    /**
     * Returns the version name with a build number, not a per-device value.
     */
    override val deviceId: String? get() = "1.9.3.0 (12594)"

    override val isTablet: Boolean get() = false

}
