package com.brinorel.config

/**
 * Describes the running app and device; the remote config manager uses isProduction to keep some
 * flags off in production builds.
 */
interface AppInformation {

    fun getAppName():String
    fun getVersionName(): String
    fun getVersionCode():Int
    fun getDeviceId(): String
    fun getPackageName(): String

    fun isEmulator():Boolean
    fun isTablet():Boolean
    fun isDebug():Boolean
    fun isProduction():Boolean

    /** Whether this build streams live shows through the nanoStream engine. */
    fun isNanoEnabled(): Boolean
}
