package com.brinorel.notification

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** Queues the live show's end check ([StreamEndingWorker]) again, in place of one still waiting. */
class StreamEndingManager(private val context: Context) {

    fun refresh() {
        val request = OneTimeWorkRequest.Builder(StreamEndingWorker::class.java).build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    private companion object {
        const val WORK_NAME = "stream_ending"
    }
}
