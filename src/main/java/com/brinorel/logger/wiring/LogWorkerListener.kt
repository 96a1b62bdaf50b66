/*
 * Callback contract with one notification for a VideoCallLogWorker and one for a
 * VideoCallBiLogWorker.
 */
package com.brinorel.logger.wiring

import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker

interface LogWorkerListener {

    fun onLogWorkerReady(worker: VideoCallLogWorker)

    fun onBiLogWorkerReady(worker: VideoCallBiLogWorker)

}
