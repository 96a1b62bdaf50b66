package com.brinorel.ui.helpers

import android.text.SpannableString
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Texts with a coloured part, and icons after a text. */
object TextColorHelper {
    /**
     * Shows the string [textRes] with the string of [link]'s first in it, coloured with [link]'s
     * second (a colour resource).
     */
    fun setTextWithLink(textView: TextView, @StringRes textRes: Int, link: Pair<Int, Int>) {
        val context = textView.context
        val text = context.getString(textRes)
        val linkText = context.getString(link.first)
        val spannable = SpannableString(text)
        val start = text.indexOf(linkText)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, link.second)),
                start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannable
    }

    fun setEndIcon(textView: TextView, @DrawableRes icon: Int) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }
}
