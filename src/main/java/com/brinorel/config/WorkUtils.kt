package com.brinorel.config

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager

/** Asks WorkManager about the unique work the log uploads run as. */
object WorkUtils {

    /** Whether work under [uniqueWorkName] waits or runs; blocks on WorkManager's query. */
    fun isWorkScheduled(uniqueWorkName: String, context: Context): Boolean =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName).get()
            .any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.BLOCKED }

    fun isWorkEnqueued(uniqueWorkName: String, context: Context): Boolean = isWorkScheduled(uniqueWorkName, context)
}
