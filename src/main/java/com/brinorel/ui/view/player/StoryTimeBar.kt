package com.brinorel.ui.view.player

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar

/** The player controls' progress bar; its listeners follow the user's scrubbing. */
class StoryTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DefaultTimeBar(context, attrs) {

    fun addScrubListener(listener: TimeBar.OnScrubListener) = addListener(listener)
}
