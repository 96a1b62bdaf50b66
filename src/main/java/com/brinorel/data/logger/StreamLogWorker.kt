/*
 * Uploads stored stream log entries as one JSON array per cycle. doWork calls sendLogToApi, which
 * waits, reads streamLogs2, sends the whole batch with a blocking call, hands the sent entries to
 * appendStreamLogs, and recurses while entries remain. A failure either triggers another cycle,
 * the one-by-one path for HTTP 400, or Result.retry once the failure count reaches its limit. The
 * API, preferences and Gson fields are injected in init and must be set before doWork runs.
 */
package com.brinorel.data.logger

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brinorel.di.AppComponent
import com.brinorel.session.UserPreferences
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.logger.model.LiveStreamingResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class StreamLogWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * The lateinit fields below are filled by this injection. Because it runs during construction,
     * they are set before doWork.
     */
    init {
        (ComponentHolder.component as AppComponent).inject(this)
    }

    companion object {
        private const val MAX_FAILED_UPLOAD_ATTEMPTS = 50
        private const val LOG_UPLOAD_DELAY = 25L
    }

    lateinit var liveStreamingLogApi: LiveStreamingLogApi

    lateinit var sharedPreferencesHelper: UserPreferences

    lateinit var gson: Gson

    /**
     * Counts failed batch uploads within this worker instance across the recursive calls to
     * sendLogToApi. The only path that returns Result.retry is this count reaching
     * MAX_FAILED_UPLOAD_ATTEMPTS on a non-400 error.
     */
    private var failedUploadAttempts = 0

    /**
     * Sends each entry as a one-element JSON array. Entries that succeed or get HTTP 400 are
     * passed to appendStreamLogs. Any other exception is swallowed, that entry is skipped, and the
     * loop moves on to the next entry.
     */
    private fun resendLogsOneByOneAndRemoveBadRequests(list: List<String>) {
        for (logLine in list) {
            val jsonArray = JsonArray()

            val jsonObject = gson.fromJson(logLine, JsonObject::class.java)
            jsonArray.add(jsonObject)

            try {
                liveStreamingLogApi
                    .log("https://stream-log.example/v1/streaming/mobile-streaming", jsonArray)
                    .blockingGet()
                sharedPreferencesHelper.appendStreamLogs(listOf(logLine))
            } catch (e: Exception) {
                if (e is HttpException && e.code() == 400) {
                    AppLogger.Logger.logException(
                        RuntimeException("Failed to process log entry: $logLine", e)
                    )
                    sharedPreferencesHelper.appendStreamLogs(listOf(logLine))

                }
            }
        }
    }

    private fun sendLogToApi(): Result {
        AppLogger.Logger.logDebug("StreamLogWorker", "sendLogToApi")
        // Every call, including each recursive one, blocks the worker thread for 25 seconds before
        // reading storage, which also lets more events build up into one batch.
        TimeUnit.SECONDS.sleep(LOG_UPLOAD_DELAY)
        // Null storage is treated as empty, which ends the work with success.
        val currentStoredList = sharedPreferencesHelper.streamLogs2 ?: listOf()
        if (currentStoredList.isEmpty()) {
            AppLogger.Logger.logDebug("StreamLogWorker", "currentStoredList.isEmpty()")
            return Result.success()
        }

        val storedJsonArray = JsonArray()

        // Each stored string is parsed as one JSON object, and all of them are sent together as a
        // single array.
        currentStoredList.forEach {
            with(gson.fromJson(it, JsonObject::class.java)) { storedJsonArray.add(this) }
        }

        return try {
            AppLogger.Logger.logDebug("StreamLogWorker", "jsonArray=$storedJsonArray")
            val streamingResponse: LiveStreamingResponse = liveStreamingLogApi
                .log(
                    "https://stream-log.example/v1/streaming/mobile-streaming",
                    storedJsonArray
                )
                .blockingGet()

            AppLogger.Logger.logDebug("StreamLogWorker", "$streamingResponse")

            AppLogger.Logger.logDebug("StreamLogWorker", "Success Sending logs")
            // The sent batch is handed to appendStreamLogs, and then storage is read again. If
            // entries are still present, a recursive call starts another full cycle.
            sharedPreferencesHelper.appendStreamLogs(currentStoredList)

            sharedPreferencesHelper.streamLogs2?.let {
                if (it.isNotEmpty()) {
                    AppLogger.Logger.logDebug(
                        "StreamLogWorker",
                        "There is more logs to send after success sending"
                    )
                    return sendLogToApi()
                }
            }
            Result.success()
        } catch (e: Exception) {
            AppLogger.Logger.logError("StreamLogWorker", e)
            failedUploadAttempts++
            if ((e is HttpException && e.code() == 400)
                || failedUploadAttempts >= MAX_FAILED_UPLOAD_ATTEMPTS) {

                if (e is HttpException && e.code() == 400) {
                    // The batch was rejected: send the entries one by one and drop the rejected ones
                    resendLogsOneByOneAndRemoveBadRequests(currentStoredList)

                    // The result of this further cycle becomes the worker's result.
                    sendLogToApi()
                } else {
                    Result.retry()
                }
            } else {
                sendLogToApi()
            }
        }

    }

    override fun doWork(): Result {
        return sendLogToApi()
    }
}
