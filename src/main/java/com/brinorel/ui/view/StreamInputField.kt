/*
 * Builds the row in code rather than from a layout. The field and the send label get the ids other
 * code looks them up by.
 */
package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiAppCompatEditText
import com.brinorel.modelcenter.R

/** The live chat's input row: the text field ([R.id.etInput]) and its send button ([R.id.tvSend]). */
class StreamInputField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 lets the field take all the width the send label, sized to
        // its text, leaves.
        addView(EmojiAppCompatEditText(context).apply { id = R.id.etInput }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply {
            id = R.id.tvSend
            setText(R.string.stream_input_send)
        })
    }
}
