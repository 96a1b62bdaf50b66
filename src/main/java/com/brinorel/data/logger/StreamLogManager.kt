/*
 * Persists each streaming log event as JSON in user preferences and makes sure a
 * network-constrained StreamLogWorker is queued under one unique work name to upload the stored
 * entries.
 */
package com.brinorel.data.logger

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.brinorel.config.WorkUtils
import com.brinorel.session.UserPreferences
import com.brinorel.data.logger.model.LiveStreamingLogEvent
import com.google.gson.Gson

class StreamLogManager(
    val sharedPreferencesHelper: UserPreferences,
    val gson: Gson,
    val context: Context
) {
    companion object {
        private const val LOG_UNIQUE_WORK_NAME = "SLOG_UNIQUE_WORK_NAME"
    }

    fun logEvent(event: LiveStreamingLogEvent) {
        // The event is stored before any scheduling, so it stays in preferences until the worker
        // picks it up.
        sharedPreferencesHelper.addStreamLog(gson.toJson(event))
        startSendLogWork()
    }

    fun startSendLogWork() {
        // Returning here keeps the work already scheduled. Without this check,
        // ExistingWorkPolicy.REPLACE would cancel that pending or running worker and enqueue a new
        // one.
        val isWorkScheduled = WorkUtils.isWorkScheduled(LOG_UNIQUE_WORK_NAME, context)
        if (isWorkScheduled) {
            return
        }

        val request = OneTimeWorkRequestBuilder<StreamLogWorker>().apply {
            setConstraints(Constraints.Builder().apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }.build())
        }.build()

        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                LOG_UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request
            )
    }
}
