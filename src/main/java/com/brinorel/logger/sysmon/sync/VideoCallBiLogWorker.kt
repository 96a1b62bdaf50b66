/*
 * Binds the base upload flow to BI events: rows stored under WORK_NAME are parsed as Gson
 * JsonElement trees and sent one by one to the configured biUrl or, for the bulk pass, as a single
 * JSON array to biBulkUrl. HTTP errors go to both the analytics logger and the video-call
 * reporter.
 */
package com.brinorel.logger.sysmon.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.logger.wiring.ComponentHolder
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import retrofit2.Call

/**
 * Worker with BI log events upload flow
 * Synced logs are kept in database until a full clear call
 */
class VideoCallBiLogWorker(context: Context, workerParams: WorkerParameters) : BaseVideoCallLogWorker<JsonElement>(context, workerParams) {

    lateinit var nativeLoggerConfig: NativeLoggerConfig

    lateinit var nativeLoggerApi: NativeLoggerApi

    lateinit var gson: Gson

    lateinit var videoCallLogger: VideoCallReporter

    /**
     * Runs at construction and hands this worker to the component, before doWork reads the
     * lateinit fields.
     */
    init {
        ComponentHolder.component.onBiLogWorkerReady(this)
    }

    override fun deserialize(serializedData: String): JsonElement = gson.fromJson(serializedData, JsonElement::class.java)

    override val type: String
        get() = WORK_NAME

    override fun isBulkUploadSupported() = true

    override fun uploadLog(event: JsonElement): Call<SysMonResponse> = nativeLoggerApi.logBI(nativeLoggerConfig.biUrl, event)

    override fun uploadLogsBulk(events: List<JsonElement>): Call<SysMonResponse> = nativeLoggerApi.logBI(nativeLoggerConfig.biBulkUrl, gson.toJsonTree(events))

    override fun onHttpError(code: Int) {
        analyticsDelegate.log(WORK_NAME, code)
        videoCallLogger.onHttpStatus(code)
    }

    companion object {
        /**
         * Serves as the row type, the key passed to the DAO lookups and the unique work name the
         * manager enqueues under.
         */
        const val WORK_NAME = "VIDEO_CALL_BI_LOG_UNIQUE_WORK_NAME"
    }
}
