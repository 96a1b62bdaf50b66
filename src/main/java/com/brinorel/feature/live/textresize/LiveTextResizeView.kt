package com.brinorel.feature.live.textresize

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Lets the performer change the live chat's text size. */
class LiveTextResizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
