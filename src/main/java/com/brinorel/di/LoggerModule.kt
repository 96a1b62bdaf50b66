/*
 * Builds a SharedLiveLogger from a snapshot of device and app details plus a view of the active
 * performer session. createLogger reads the identifiers once, so the AppInfo it passes stays
 * fixed. SessionInfoAdapter instead forwards each query to SessionPersistenceHelper at the time it
 * is asked.
 */
package com.brinorel.di

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.brinorel.audio.AppVersionInfo
import com.brinorel.data.logger.SharedLiveLogManager
import com.brinorel.data.logger.SharedLiveLogger
import com.brinorel.diagnostics.AppInfo
import com.brinorel.diagnostics.PerformerSession
import com.brinorel.session.SessionPersistenceHelper
import com.google.gson.Gson

/**
 * HardwareIds is suppressed because createLogger reads Settings.Secure.ANDROID_ID.
 */
@SuppressLint("HardwareIds")
class LoggerModule  {
    fun createLogger(context: Context,
                     storage: SessionInfoAdapter,
                     gson: Gson,
                     sharedLiveLogManager: SharedLiveLogManager
    ): SharedLiveLogger {
        val packageName: String = context.packageName
        val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val version = AppVersionInfo.instance.getAppVersion(context)
        val osVersion: String = Build.VERSION.RELEASE
        val deviceModel: String = Build.MODEL
        val appInfo = AppInfo(packageName, androidId, version, osVersion, deviceModel)

        return SharedLiveLogger(appInfo, storage, gson, sharedLiveLogManager)
    }

    /**
     * Adapts SessionPersistenceHelper to PerformerSession. getActivePerformerDisplayInfo returns
     * the helper's display name, and any null from the helper passes through unchanged.
     */
    class SessionInfoAdapter(private val persistenceHelper: SessionPersistenceHelper) : PerformerSession {
        override fun getActivePerformerLevel(): Int? = persistenceHelper.getActivePerformerLevel()
        override fun getActivePerformerDisplayInfo(): String? = persistenceHelper.getActivePerformerDisplayName()
        override fun getActivePerformerId(): Int? = persistenceHelper.getActivePerformerId()
        override fun getActivePerformerName(): String? = persistenceHelper.getActivePerformerName()
    }
}
