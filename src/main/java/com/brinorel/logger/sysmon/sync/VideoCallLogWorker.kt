/*
 * Uploads video-call log events one at a time to the configured SysMon URL through Retrofit, on
 * top of a generic log worker base. Stored events arrive as JSON and are turned into
 * VideoCallLogEvent by deserialize with Gson. uploadLog passes the event's fields to
 * NativeLoggerApi.log. Bulk upload is reported as unsupported, and HTTP error codes go to the
 * analytics delegate tagged with WORK_NAME.
 */
package com.brinorel.logger.sysmon.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.logger.wiring.ComponentHolder
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.SysMonResponse
import com.brinorel.logger.sysmon.VideoCallLogEvent
import com.google.gson.Gson
import retrofit2.Call

class VideoCallLogWorker(context: Context, workerParams: WorkerParameters) :
    BaseVideoCallLogWorker<VideoCallLogEvent>(context, workerParams) {
    init {
        // The lateinit fields below have no initializer here, so they must be assigned before any
        // upload or deserialize call, or Kotlin throws UninitializedPropertyAccessException.
        ComponentHolder.component.onLogWorkerReady(this)
    }

    lateinit var nativeLoggerApi: NativeLoggerApi

    lateinit var videoCallLogger: VideoCallReporter

    lateinit var nativeLoggerConfig: NativeLoggerConfig

    lateinit var gson: Gson

    /**
     * Returning false matches uploadLogsBulk, which throws if it is called anyway.
     */
    override fun isBulkUploadSupported(): Boolean = false

    override fun onHttpError(code: Int) {
        analyticsDelegate.log(WORK_NAME, code)
    }

    override fun uploadLog(event: VideoCallLogEvent): Call<SysMonResponse> {

        return nativeLoggerApi.log(
            nativeLoggerConfig.sysMonUrl, event.headerMessage,
            event.level, event.fileName, event.line,
            event.sysMonDetails
        )
    }

    override fun uploadLogsBulk(events: List<VideoCallLogEvent>): Call<SysMonResponse> {
        throw RuntimeException("This operation is not supported")
    }

    override val type: String
        get() = WORK_NAME

    override fun deserialize(serializedData: String): VideoCallLogEvent =
        gson.fromJson(serializedData, VideoCallLogEvent::class.java)

    companion object {
        const val WORK_NAME = "VIDEO_CALL_LOG_UNIQUE_WORK_NAME"
    }
}
