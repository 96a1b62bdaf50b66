package com.brinorel.ui.helpers

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View

/** Bold parts of a text, and links inside a text. */
object HighlightUtils {
    /** The first occurrence of [part] in bold; the text unchanged when it doesn't hold [part]. */
    fun highlight(text: CharSequence, part: String): CharSequence {
        val start = text.indexOf(part)
        if (start < 0 || part.isEmpty()) return text
        return highlight(text, start, start + part.length)
    }

    fun highlight(text: CharSequence, start: Int, end: Int): CharSequence =
        TextFormatter.highlightRange(text, null, Typeface.BOLD, start, end)

    /** Makes [start, end) of [text] a link that opens [url]; an empty url makes it a plain span. */
    fun addLinkSpan(text: Spannable, context: Context, url: String, start: Int, end: Int) {
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (url.isNotEmpty()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
