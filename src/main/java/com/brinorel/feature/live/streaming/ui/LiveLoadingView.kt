package com.brinorel.feature.live.streaming.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.brinorel.ui.helpers.ViewUtils
import javax.inject.Inject
import com.brinorel.feature.live.streaming.LiveStreamingConnector

/** Covers the live screen while the stream is being prepared, started or reconnected. */
class LiveLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    enum class State { PREPARING, CHECKING_CONNECTION, STARTING_LIVE, LIVE_STARTED, RECONNECTING }

    /** Shown until the live show has started. */
    fun setState(state: State) {
        if (state == State.LIVE_STARTED) ViewUtils.hide(this) else ViewUtils.show(this)
    }
}
