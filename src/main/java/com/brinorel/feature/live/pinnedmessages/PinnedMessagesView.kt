package com.brinorel.feature.live.pinnedmessages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle

/** The messages pinned over the live chat; read-only while the chat is closed. */
class PinnedMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var readOnly = false

    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        isEnabled = !readOnly
    }

    fun bindLifecycle(lifecycle: Lifecycle) = Unit
}
