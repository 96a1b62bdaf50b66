package com.brinorel.feature.live.pinnedmessages.privategame

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The messages pinned in a private game. */
class PrivateGamePinnedMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
