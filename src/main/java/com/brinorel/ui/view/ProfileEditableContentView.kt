package com.brinorel.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A profile field the performer taps to edit (bio, welcome message, live date, fee): it shows the current
 * value, on one line or, for messages, on several.
 */
class ProfileEditableContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun setValue(value: String?, multiline: Boolean = false) {
        text = value
        isSingleLine = !multiline
        ellipsize = if (multiline) null else TextUtils.TruncateAt.END
    }

    fun setValueClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
