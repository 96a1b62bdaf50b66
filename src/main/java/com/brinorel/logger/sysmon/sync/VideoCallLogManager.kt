/*
 * Stores video-call and BI log events as database rows and schedules their upload workers. Each
 * logging call serializes the event with Gson, inserts a LogEntry tagged with the worker's type,
 * then pings that worker's subject. A 5-second debounce collapses a burst of pings into one
 * enqueue of a unique one-time work request. All database work runs on the io scheduler with
 * errors dropped, so callers never see a failure.
 */
package com.brinorel.logger.sysmon.sync

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brinorel.logger.database.dao.LogDao
import com.brinorel.logger.database.model.LogEntry
import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.VideoCallLogEvent
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class VideoCallLogManager(
    private val context: Context,
    private val logEntryDao: LogDao,
    private val gson: Gson
) {

    /**
     * Keyed by worker class, it holds the serialized wrappers, so onNext calls from several io
     * threads reach the same subject one at a time, as PublishSubject requires.
     */
    private val workerSubjectMap = mutableMapOf<Class<*>, Subject<Unit>>()

    init {
        val videoCallEventPublishSubject: PublishSubject<Unit> = PublishSubject.create()
        val videoCallBiEventPublishSubject: PublishSubject<Unit> = PublishSubject.create()
        // Debounce forwards a ping only after 5 quiet seconds; e.g. inserts at 0 s, 2 s and 4 s
        // enqueue once, at about 9 s. The enqueue then runs on RxJava's computation scheduler,
        // which debounce uses by default.
        videoCallEventPublishSubject
            .subscribeOn(Schedulers.io())
            .debounce(LOG_DEBOUNCE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .subscribeBy(onNext = {
                startLogSenderWorker(VideoCallLogWorker::class.java, "VIDEO_CALL_LOG_UNIQUE_WORK_NAME")
            })
        videoCallBiEventPublishSubject
            .subscribeOn(Schedulers.io())
            .debounce(LOG_DEBOUNCE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .subscribeBy(onNext = {
                startLogSenderWorker(
                    VideoCallBiLogWorker::class.java,
                    VideoCallBiLogWorker.WORK_NAME
                )
            })
        workerSubjectMap[VideoCallLogWorker::class.java] = videoCallEventPublishSubject.toSerialized()
        workerSubjectMap[VideoCallBiLogWorker::class.java] = videoCallBiEventPublishSubject.toSerialized()
    }

    /**
     * Needs a connected network. REPLACE cancels any pending or running request under the same
     * name in favour of the new one, and a retry result is rescheduled with linear backoff
     * starting from LOG_RETRY_TIMEOUT_SECONDS.
     */
    private fun startLogSenderWorker(workerClass: Class<out BaseVideoCallLogWorker<*>>, workName: String) {
        val workRequestBuilder = OneTimeWorkRequest.Builder(workerClass)
        val builder = Constraints.Builder()
        builder.setRequiredNetworkType(NetworkType.CONNECTED)
        workRequestBuilder.setConstraints(builder.build())
        workRequestBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, LOG_RETRY_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        WorkManager.getInstance(context)
            .enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, workRequestBuilder.build())
    }

    /**
     * Clears the DAO in the background and drops any error; the call returns before the clear
     * finishes.
     */
    fun cleanup() {
        Completable
            .fromAction { logEntryDao.clear() }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
            .ignoreReturnValue()
    }

    /**
     * Pings both workers, so each is enqueued after its debounce even when no new rows were added.
     */
    fun emitStartSendLogWorks() {
        emitStartSendLogWork()
        emitStartSendBiLogWork()
    }

    fun logBiVideoCallEvent(event: BiVideoCallLogEvent) {
        Completable.fromCallable {
            val parameterData = gson.toJson(event)
            val androidLogEvent = LogEntry(parameterData = parameterData, type = VideoCallBiLogWorker.WORK_NAME)
            logEntryDao.insert(androidLogEvent)
            emitStartSendBiLogWork()
        }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
            .ignoreReturnValue()
    }

    /**
     * The literal type matches the unique work name the init block enqueues under. A serialization
     * or insert failure ends the Completable before the ping, so no upload is scheduled for that
     * event.
     */
    fun logVideoCallEvent(event: VideoCallLogEvent) {
        Completable.fromCallable {
            val parameterData = gson.toJson(event)
            val androidLogEvent = LogEntry(parameterData = parameterData, type = "VIDEO_CALL_LOG_UNIQUE_WORK_NAME")
            logEntryDao.insert(androidLogEvent)
            emitStartSendLogWork()
        }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
            .ignoreReturnValue()
    }

    private fun emitStartSendLogWork() =
        workerSubjectMap[VideoCallLogWorker::class.java]?.onNext(Unit)

    private fun emitStartSendBiLogWork() =
        workerSubjectMap[VideoCallBiLogWorker::class.java]?.onNext(Unit)

    // Marks a result as intentionally unused
    private fun Any.ignoreReturnValue() = Unit

    companion object {
        private const val LOG_DEBOUNCE_TIMEOUT_SECONDS = 5L
        private const val LOG_RETRY_TIMEOUT_SECONDS = 1L
    }
}
