/*
 * A banner inflated from its layout; showThenHide makes it visible and hides it again three
 * seconds later.
 */
package com.brinorel.ui.view.notification

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show

class MassMessageSentNotificationView(
    context: Context,
    attr: AttributeSet,
) : ConstraintLayout(context, attr) {

    init {
        inflate(context, R.layout.component_send_notification, this)
    }

    fun showThenHide() {
        show()
        // The hide runs on the view's message queue after the delay.
        postDelayed({ hide() }, 3000L)
    }
}
