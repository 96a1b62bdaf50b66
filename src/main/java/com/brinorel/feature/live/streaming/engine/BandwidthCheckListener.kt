package com.brinorel.feature.live.streaming.engine

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.lanvarel.nanoStream.streamer.util.IBandwidthCheckResultCallback
import net.lanvarel.nanoStream.util.NsxResults
import net.stream.rtmp.jni.BandwidthCheckResult

/**
 * Takes the engine's bandwidth check results: a measured one comes as a value, one that ended with an
 * engine error code as a [BandwidthCheckError].
 */
class BandwidthCheckListener : IBandwidthCheckResultCallback {

    private val subject = PublishSubject.create<BandwidthCheckResult>()

    fun results(): Observable<BandwidthCheckResult> = subject

    override fun finished(result: BandwidthCheckResult) {
        if (result.errorCode != NsxResults.N_OK) subject.onError(BandwidthCheckError(result)) else subject.onNext(result)
    }

    class BandwidthCheckError(private val result: BandwidthCheckResult) : Exception("bandwidth check failed: ${result.errorCode}") {
        fun result(): BandwidthCheckResult = result
    }
}
