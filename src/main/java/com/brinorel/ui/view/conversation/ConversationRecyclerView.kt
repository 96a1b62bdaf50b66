/*
 * A RecyclerView whose touch interception can be switched off through scrollEnabled.
 */
package com.brinorel.ui.view.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class ConversationRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var scrollEnabled = true

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // When disabled, it never intercepts, so touches reach child views instead of starting a
        // scroll.
        return if (scrollEnabled.not()) {
            false
        } else {
            super.onInterceptTouchEvent(e)
        }
    }
}
