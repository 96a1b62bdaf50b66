/*
 * Builds LiveStreamingLogger from a LoggerDataProvider backed by session storage, remote config
 * and build info. Every provider property is a getter, so each read fetches current values instead
 * of cached ones.
 */
package com.brinorel.di2

import android.content.Context
import android.os.Build
import com.brinorel.audio.AppVersionInfo
import com.brinorel.data.logger.LiveStreamingLogger
import com.brinorel.data.logger.LoggerDataProvider
import com.brinorel.data.logger.StreamLogManager
import com.brinorel.data.logger.model.LiveStreamingLogEvent
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper

class LiveStreamingLoggingModule {

    fun provideLiveStreamingLogger(
        data: LiveStreamingLoggerDataProvider,
        streamLogManager: StreamLogManager,
    ): LiveStreamingLogger {
        return LiveStreamingLogger(data, streamLogManager)
    }

    /**
     * Reads the same session store as AppModule's SessionAdapter for the performer id and name.
     */
    class LiveStreamingLoggerDataProvider(
        private val context: Context,
        private val sessionPersistenceHelper: SessionPersistenceHelper,
        private val featureConfigHelper: RemoteConfigManager,
    ) : LoggerDataProvider {

        override val activePerformerId: Int? get() {
            return sessionPersistenceHelper.getActivePerformerId()
        }

        override val activePerformerName: String? get() {
            return sessionPersistenceHelper.getActivePerformerName()
        }

        /**
         * A new Device is built on each read. Kotlin's lowercase() uses the invariant locale, so
         * the platform is "android" in any device language.
         */
        override val device: LiveStreamingLogEvent.Device get() {
            return LiveStreamingLogEvent.Device(
                "Android".lowercase(),
                Build.MODEL,
                Build.VERSION.RELEASE,
                context.packageName,
                AppVersionInfo.getAppVersion(context),
            )
        }

        /**
         * Only an explicit false turns logging off. A null config, a null kibanaLogging or a null
         * enabled all give true.
         */
        override val isKibanaLoggingEnabled: Boolean get() {
            return featureConfigHelper.getLiveStreamingConfig()?.kibanaLogging?.enabled != false
        }

        override val isTestAccount: Boolean get() {
            return sessionPersistenceHelper.isTestAccount()
        }

    }

}
