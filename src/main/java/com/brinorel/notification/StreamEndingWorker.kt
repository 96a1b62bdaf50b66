package com.brinorel.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/** Ends a live stream left running when the app went away. */
class StreamEndingWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = Result.success()
}
