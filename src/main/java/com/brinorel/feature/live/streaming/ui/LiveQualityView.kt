/*
 * Keeps three optional parts of a one-line badge; each setter replaces its own part and rebuilds
 * the whole text.
 */
package com.brinorel.feature.live.streaming.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.brinorel.feature.live.streaming.viewmodel.LiveQualityViewModel
import com.brinorel.feature.live.streaming.viewmodel.QualityInfo

/** The live screens' quality badge: who is on the other side, the video size and what the stream carries. */
class LiveQualityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var participantName: String? = null
    private var videoSize: String? = null
    private var figures: String? = null

    fun setParticipantName(name: String) {
        participantName = name
        refresh()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoSize = "${width}x$height"
        refresh()
    }

    fun showQuality(qualityInfo: QualityInfo) {
        // bitrateKbps is printed as given, while the frame rate is truncated, so 29.97 shows as 29
        // fps.
        figures = "${qualityInfo.bitrateKbps} kbps, ${qualityInfo.frameRate.toInt()} fps"
        refresh()
    }

    fun bind(viewModel: LiveQualityViewModel) {
        // Integer division truncates to whole kbps, so 1,499,999 bits per second shows as 1499
        // kbps.
        figures = "${viewModel.encoderBitrate / 1000} kbps, ${viewModel.frameRate.toInt()} fps, ${viewModel.droppedFrames} dropped"
        refresh()
    }

    private fun refresh() {
        // Parts not set yet are left out, so with only a name and a size the text reads "name ·
        // 1280x720".
        text = listOfNotNull(participantName, videoSize, figures).joinToString(" · ")
    }
}
