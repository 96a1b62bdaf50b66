/*
 * Stores each shared-live log in the Paper book and then makes sure a network-constrained upload
 * job is queued. The queued SharedLiveLogWorker reads the stored list itself, so the work request
 * carries no input data. Saving always happens before scheduling, so a job that is already queued
 * will also pick up the new entry.
 */
package com.brinorel.data.logger

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.brinorel.config.WorkUtils
import com.brinorel.data.logger.model.SharedLiveLogBO
import com.google.gson.Gson

class SharedLiveLogManager (
    val gson: Gson,
    val context: Context,
    private val sharedLiveBookHelper: SharedLiveBookHelper
) {
    companion object {
        private const val SHARED_STREAM_LOG_UNIQUE_WORK_NAME = "SHARED_STREAM_LOG_UNIQUE_WORK_NAME"
    }

    fun logEvent (
            sharedLiveLogBO: SharedLiveLogBO,
    ){
        sharedLiveBookHelper.saveSharedStreamLog(sharedLiveLogBO)
        startSendLogWork()
    }

    fun startSendLogWork() {
        // When WorkUtils reports the unique work as already enqueued, no request is built, so a
        // burst of events queues one job.
        if (WorkUtils.isWorkEnqueued(SHARED_STREAM_LOG_UNIQUE_WORK_NAME, context)) {
            return
        }

        val workRequest =
            OneTimeWorkRequest.Builder(SharedLiveLogWorker::class.java).apply {
                setConstraints(
                    Constraints.Builder().apply {
                        // The job waits until the device has a connected network before it runs.
                        setRequiredNetworkType(NetworkType.CONNECTED)
                    }.build()
                )
            }.build()

        // REPLACE cancels any existing pending work under this name and queues this request in its
        // place.
        WorkManager.getInstance(context).enqueueUniqueWork(
            SHARED_STREAM_LOG_UNIQUE_WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}
