package com.brinorel.ui.helpers

import android.graphics.Paint
import android.widget.TextView
import androidx.annotation.DrawableRes

/** Underlines the whole text, as a link. */
fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/** Puts [icon] before the text. */
fun TextView.setIcon(@DrawableRes icon: Int) {
    setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
}

/** Shows a recording's elapsed [seconds] ("0:07"). */
fun formatRecordTime(view: TextView, seconds: Long) {
    view.text = com.brinorel.ui.utils.DurationFormatter.formatSeconds(seconds)
}
