/*
 * Builds a NativeLoggerConfig from the logger API key plus a fixed client tag. It also builds a
 * VideoCallReporter from a device and app snapshot and a SessionAdapter. The adapter forwards each
 * PerformerSession query to SessionPersistenceHelper on every call and keeps no copy of the
 * values.
 */
package com.brinorel.di2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.brinorel.audio.AppVersionInfo
import com.brinorel.diagnostics.AppInfo
import com.brinorel.diagnostics.PerformerSession
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.google.gson.Gson

/**
 * Builds the logging and video call reporting objects.
 */
class AppModule {

    fun provideNativeLoggerConfig(
        appConfigHelper: AppConfigHelper,
    ): NativeLoggerConfig {
        // The second argument is a fixed literal, the same for every build and user.
        return NativeLoggerConfig(appConfigHelper.getLoggerApiKey(), "nativemodelcenterandroid")
    }

    /**
     * Silences the lint warning raised by reading ANDROID_ID below.
     */
    @SuppressLint("HardwareIds")
    fun provideSessionManager(
        context: Context,
        storage: SessionAdapter,
        gson: Gson,
        videoCallLogManager: VideoCallLogManager,
    ): VideoCallReporter {
        // These values are read once, when this provider runs, and AppInfo keeps that snapshot.
        val appInfo = AppInfo(
            context.packageName,
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            AppVersionInfo.getAppVersion(context),
            Build.VERSION.RELEASE,
            Build.MODEL
        )
        return VideoCallReporter(appInfo, storage, gson, videoCallLogManager)
    }

    class SessionAdapter(
        private val sessionPersistenceHelper: SessionPersistenceHelper,
    ) : PerformerSession {

        override fun getActivePerformerLevel(): Int? {
            return sessionPersistenceHelper.getActivePerformerLevel()
        }

        /**
         * The display-info query is answered with the stored display name.
         */
        override fun getActivePerformerDisplayInfo(): String? {
            return sessionPersistenceHelper.getActivePerformerDisplayName()
        }

        override fun getActivePerformerId(): Int? {
            return sessionPersistenceHelper.getActivePerformerId()
        }

        override fun getActivePerformerName(): String? {
            return sessionPersistenceHelper.getActivePerformerName()
        }
    }

}
