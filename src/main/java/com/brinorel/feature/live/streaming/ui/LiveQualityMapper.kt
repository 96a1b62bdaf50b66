package com.brinorel.feature.live.streaming.ui

import com.brinorel.feature.live.streaming.model.LiveQualityViewModel
import net.lanvarel.nanoStream.util.NsxEvent

/**
 * Reads the engine's statistics event: the measured bandwidth and the encoder's bitrate (bits per
 * second), the frame rate and the dropped frames, in its four parameters.
 */
class LiveQualityMapper {
    fun map(event: NsxEvent): LiveQualityViewModel = LiveQualityViewModel(
        bandwidth = event.GetParam1().toDouble(),
        encoderBitrate = event.GetParam2().toInt(),
        frameRate = event.GetParam3().toFloat(),
        droppedFrames = event.GetParam4().toInt(),
    )
}
