package com.brinorel.diagnostics

/**
 * Contains the app and device information
 */
data class AppInfo (
    val packageName: String,
    val deviceId: String,
    val appVersion: String,
    val releaseBuildVersion: String,
    val buildModel: String
)
