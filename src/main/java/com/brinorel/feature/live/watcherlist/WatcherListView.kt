package com.brinorel.feature.live.watcherlist

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The list of members watching the live show. */
class WatcherListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
