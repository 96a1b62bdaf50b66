/*
 * Uploads stored log rows for one log type and writes the outcome back to the database, as a
 * WorkManager worker base whose subclasses supply the type, the deserialization and the HTTP
 * calls. doWork first sends every row for the type in one bulk request when the subclass allows
 * it, then sends the per-row set one request at a time. Both passes mark accepted rows synced and
 * raise retryCount on failed rows, rewriting them through the shared DAO. An HTTP 429 aborts the
 * run through LogSyncException, and any pending retry or unexpected error ends in Result.retry so
 * WorkManager schedules another attempt.
 */
package com.brinorel.logger.sysmon.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brinorel.diagnostics.Logger
import com.brinorel.logger.exception.LogException
import com.brinorel.logger.exception.LogSyncException
import com.brinorel.logger.exception.LogWrappedException
import com.brinorel.logger.database.dao.LogDao
import com.brinorel.logger.sysmon.SysMonResponse
import retrofit2.Call

/**
 * Worker with log upload flow
 * Synced logs are kept in database until a full clear call
 */
abstract class BaseVideoCallLogWorker<LogEvent>(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Both lateinit fields must be assigned before doWork runs; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsDelegate: Logger

    lateinit var logEntryDao: LogDao

    protected abstract val type: String

    protected abstract fun uploadLogsBulk(events: List<LogEvent>): Call<SysMonResponse>

    protected abstract fun deserialize(serializedData: String): LogEvent

    protected abstract fun isBulkUploadSupported(): Boolean

    protected abstract fun uploadLog(event: LogEvent): Call<SysMonResponse>

    protected abstract fun onHttpError(code: Int)

    /**
     * A LogException from the per-row pass is not a LogSyncException, so it lands in the Throwable
     * branch, is logged wrapped, and still yields retry.
     */
    override fun doWork(): Result {
        try {
            uploadGroupedLogEvents()
            uploadNonGroupedLogEvents()
        } catch (ex: LogSyncException) {
            return Result.retry()
        } catch (throwable: Throwable) {
            analyticsDelegate.logError(type, LogWrappedException(throwable))
            return Result.retry()
        }
        return Result.success()
    }

    /**
     * Exceptions other than LogSyncException are logged here and swallowed, so the per-row pass
     * still runs; a 429 is rethrown to stop the whole run.
     */
    private fun uploadGroupedLogEvents() {
        if (!isBulkUploadSupported()) return
        try {
            val groupedEvents = logEntryDao.findByType(type)
            if (groupedEvents.isEmpty()) return
            val logs = groupedEvents.map { logEntry -> deserialize(logEntry.parameterData) }
            val androidLogResponse = uploadLogsBulk(logs).execute()
            if (androidLogResponse.isSuccessful) {
                groupedEvents.forEach { it.synced = true }
                logEntryDao.insertAll(groupedEvents)
            } else {
                onHttpError(androidLogResponse.code())
                // onHttpError has already reported the 429 by this point, and the throw leaves
                // retryCount unchanged for the whole batch.
                if (androidLogResponse.code() == 429) throw LogSyncException()
                groupedEvents.forEach { it.retryCount += 1 }
                logEntryDao.insertAll(groupedEvents)
            }
        } catch (ex: LogSyncException) {
            throw ex
        } catch (throwable: Throwable) {
            analyticsDelegate.logError(type, throwable)
        }
    }

    private fun uploadNonGroupedLogEvents() {
        val androidNonGroupedLogEvents = if (isBulkUploadSupported()) {
            logEntryDao.findByParameterData(type)
        } else {
            logEntryDao.findByTag(type)
        }
        val logs = androidNonGroupedLogEvents.map { logEntry -> deserialize(logEntry.parameterData) }
        val size = logs.size
        var hasRetryLogs = false
        for (i in 0 until size) {
            val androidLog = androidNonGroupedLogEvents[i]
            val androidLogResponse = uploadLog(logs[i]).execute()
            // Accepted, rejected (400) or out-of-attempts entries are no longer retried
            if (androidLogResponse.isSuccessful || androidLogResponse.code() == 400
                || androidLogResponse.code() != 429 && androidLog.retryCount + 1 == MAX_FAILED_UPLOAD_ATTEMPTS) {
                // Operator precedence groups the last two tests, so a 429 never counts as out of
                // attempts; e.g. retryCount 49 with a 500 gives 49 + 1 == 50, and the row is
                // marked synced.
                androidLog.synced = true
                logEntryDao.update(androidLog)
            } else {
                // A 429 stops at the current row before onHttpError or any count change, leaving
                // it and all later rows untouched for the retried run.
                if (androidLogResponse.code() == 429) throw LogSyncException()
                onHttpError(androidLogResponse.code())
                androidLog.retryCount += 1
                logEntryDao.update(androidLog)
                hasRetryLogs = true
            }
        }
        // Rows that failed are retried by throwing here, which doWork turns into Result.retry.
        if (hasRetryLogs) {
            throw LogException()
        }
    }

    companion object {
        private const val MAX_FAILED_UPLOAD_ATTEMPTS = 50
    }
}
