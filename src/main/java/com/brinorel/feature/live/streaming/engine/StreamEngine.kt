package com.brinorel.feature.live.streaming.engine

import android.app.Activity
import net.lanvarel.nanoStream.util.INsxEvent
import net.lanvarel.nanoStream.util.NsxEvent
import net.lanvarel.nanoStream.util.INsxEventListener

/**
 * Hands the streaming engine's events to the live screen on its main thread: the stream's start and its end
 * (stopped, or lost), and every other event (statistics, quality) as it is.
 */
class StreamEngine(
    private val activity: Activity,
    private val onDisconnected: () -> Unit,
    private val onStarted: () -> Unit,
    private val onEvent: (NsxEvent) -> Unit,
) : INsxEventListener {

    override fun onNanostreamEvent(eventInfo: NsxEvent) {
        activity.runOnUiThread {
            if (eventInfo.GetType() == INsxEvent.TYPE_RTMP_STATUS) {
                when (eventInfo.GetCode()) {
                    INsxEvent.CODE_STREAM_STARTED -> onStarted()
                    INsxEvent.CODE_STREAM_STOPPED, INsxEvent.CODE_STREAM_ERROR, INsxEvent.CODE_STREAM_ERROR_CONNECT,
                    INsxEvent.CODE_RECEIVE_TIMEOUT_DISCONNECT -> onDisconnected()
                    else -> onEvent(eventInfo)
                }
            } else {
                onEvent(eventInfo)
            }
        }
    }
}
