package com.brinorel.ui.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.ui.R

/** The story player's controls: ExoPlayer's control view whose time bar reports the user's scrubbing. */
class StoryPlayerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PlayerControlView(context, attrs) {

    fun setSeekCallback(listener: TimeBar.OnScrubListener) {
        (findViewById<View>(R.id.exo_progress) as? TimeBar)?.addListener(listener)
    }
}
