/*
 * Shows a white status text over the live screen for each loading state and hides itself once the
 * live has started; the text is looked up in a fixed map of string resources.
 */
package com.brinorel.feature.live.streaming.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.brinorel.modelcenter.R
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

    private val stateText = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        addView(stateText)
    }

    /** Shown, with what is going on, until the live show has started. */
    fun setState(state: State) {
        // LIVE_STARTED has no entry in the map, so the last text stays in place while the view
        // hides.
        STATE_TEXTS[state]?.let(stateText::setText)
        // Every other state shows the view again, so a RECONNECTING after LIVE_STARTED brings it
        // back.
        if (state == State.LIVE_STARTED) ViewUtils.hide(this) else ViewUtils.show(this)
    }

    private companion object {
        val STATE_TEXTS = mapOf(
            State.PREPARING to R.string.live_loading_preparing,
            State.CHECKING_CONNECTION to R.string.live_loading_checking_connection,
            State.STARTING_LIVE to R.string.live_loading_starting,
            State.RECONNECTING to R.string.live_loading_reconnecting,
        )
    }
}
