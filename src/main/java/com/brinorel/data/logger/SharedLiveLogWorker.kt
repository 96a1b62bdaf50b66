/*
 * Runs as WorkManager work that uploads stored shared-live logs one at a time to the native
 * logging endpoint, oldest first. Dependencies are injected from the app component when the worker
 * is constructed. Each upload is a blocking Retrofit call, and the store is reread before every
 * send. A non-2xx reply is turned into an HttpException: a 400 drops the log, and any other
 * failure resends it until the failure count reaches its limit.
 */
package com.brinorel.data.logger

import android.content.Context

import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.di.AppComponent
import com.brinorel.session.AppConfigHelper
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.google.gson.Gson

import javax.inject.Inject

import retrofit2.HttpException

class SharedLiveLogWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    companion object {
        /**
         * Any status from 200 through 299 counts as success; for example, 204 passes while 301 and
         * 500 are thrown as errors.
         */
        private val VALID_HTTP_RESPONSE_CODE_RANGE = 200..299
        private const val MAX_FAILED_UPLOAD_ATTEMPTS = 50
    }

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var nativeLoggerApi : NativeLoggerApi

    @Inject
    lateinit var appConfigHelper : AppConfigHelper

    @Inject
    lateinit var sharedLiveBookHelper : SharedLiveBookHelper
    /**
     * Lives only for this worker instance and is never reset by a success. Every failure counts,
     * including 400s: after 49 failures a 400 brings it to 50 and drops that log, and the next
     * non-400 failure makes it 51, which triggers a retry.
     */
    private var failedUploadAttempts: Int = 0

    /**
     * Injection runs in the constructor so the lateinit fields are set before WorkManager calls
     * doWork.
     */
    init {
        (ComponentHolder.getComponent() as AppComponent).inject(this)
    }
    override fun doWork(): Result {
        return sendLogToApi()
    }

    // Uploads the oldest stored log and recurses until the store is empty or retrying is chosen
    private fun sendLogToApi(): Result {
        AppLogger.log("SharedStreamLogWorker", "sendLogToApi")

        val currentStoredList = sharedLiveBookHelper.loadSharedStreamLogs()
        AppLogger.log("SharedStreamLogWorker: currentStoredList.size: ${currentStoredList.size}", currentStoredList.toString())

        return currentStoredList.firstOrNull()?.let{ nativeLog ->
            try {
                val response = nativeLoggerApi.log(
                    "${appConfigHelper.baseUrl()}/log/nativemodelcenterandroid/",
                    nativeLog.headerMessage,
                    nativeLog.level, nativeLog.fileName,
                    nativeLog.line, gson.toJsonTree(nativeLog.sysMonDetails)
                ).execute()

                // HttpException keeps the response, so the catch block can read its status code.
                if (response.code() !in VALID_HTTP_RESPONSE_CODE_RANGE) {
                    throw HttpException(response)
                }

                AppLogger.log("SharedStreamLogWorker", "Success Sending logs")

                // The log is removed after a successful upload; a failed one, unless the server
                // rejected it, stays first and is sent again.
                sharedLiveBookHelper.removeSharedStreamLogs(listOf(nativeLog))

                val newStoredList = sharedLiveBookHelper.loadSharedStreamLogs()

                if(newStoredList.isNotEmpty()) {
                    AppLogger.log("SharedStreamLogWorker", "There is more logs to send after success sending")
                    sendLogToApi()
                } else {
                    return Result.success()
                }
            } catch (exception: Exception) {
                AppLogger.log("StreamLogWorker", "exception=$exception")
                // The 400 check comes before the limit check, so a rejected log is always dropped,
                // however many failures came before.
                failedUploadAttempts++
                if (exception is HttpException && exception.code() == 400) {
                    sharedLiveBookHelper.removeSharedStreamLogs(listOf(nativeLog))
                    sendLogToApi()
                } else if (failedUploadAttempts >= MAX_FAILED_UPLOAD_ATTEMPTS) {
                    // Stored logs stay in the book, and WorkManager runs the work again later with
                    // a new worker whose count starts at zero.
                    Result.retry()
                } else {
                    sendLogToApi()
                }
            }
        } ?: run {
            AppLogger.log("SharedStreamLogWorker", "currentStoredList was empty")
            return Result.success()
        }
    }
}
