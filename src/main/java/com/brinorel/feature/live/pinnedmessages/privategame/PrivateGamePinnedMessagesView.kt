package com.brinorel.feature.live.pinnedmessages.privategame

import android.content.Context
import android.util.AttributeSet
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesView

/** The messages pinned in a private game: the live's pinned messages, with the same presenter. */
class PrivateGamePinnedMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PinnedMessagesView(context, attrs)
