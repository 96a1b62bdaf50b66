package com.brinorel.ui.helpers

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Text helpers for the screens: server text with HTML markup and entities, message lines, and
 * styled ranges.
 */
object TextFormatter {

    /**
     * Server text as plain text: markup is dropped and entities decoded ("Tom &amp; Jerry" gives
     * "Tom & Jerry"); line breaks are kept. Null stays null.
     */
    fun format(text: String?): String? = text?.let { formatText(it).toString() }

    /**
     * Server text with its markup applied (bold, links); line breaks are kept.
     */
    fun formatText(text: String?): CharSequence {
        if (text.isNullOrEmpty()) return ""
        return Html.fromHtml(text.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY).trimEnd()
    }

    /** Plain text without markup, never null. */
    fun clean(text: String?): String = format(text)?.trim() ?: ""

    /**
     * Cuts text longer than maxLength + tolerance to maxLength characters and an ellipsis; text
     * within the tolerance stays whole, so a name is not cut by a few letters.
     */
    fun shorten(text: String, maxLength: Int, tolerance: Int): String =
        if (text.length <= maxLength + tolerance) text else text.take(maxLength).trimEnd() + "…"

    fun orDefault(text: String?, default: String): String = if (text.isNullOrEmpty()) default else text

    /** Adds a message as its own line. */
    fun append(builder: StringBuilder, message: String) {
        if (builder.isNotEmpty()) builder.append('\n')
        builder.append(message)
    }

    fun appendMessage(builder: StringBuilder, message: String) = append(builder, message)

    /** Sets the style, and the colour when one is given, on [start, end) of text. */
    fun highlightRange(text: CharSequence, color: Int?, style: Int, start: Int, end: Int): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        color?.let { spannable.setSpan(ForegroundColorSpan(it), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return spannable
    }

    fun emphasizeRange(text: CharSequence, color: Int?, style: Int, start: Int, end: Int): SpannableString =
        highlightRange(text, color, style, start, end)

    fun toColoredSpannable(text: CharSequence, color: Int): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(color), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}

fun StringBuilder.appendMessage(message: String) = TextFormatter.append(this, message)

/** The text without control characters (line breaks and tabs stay). */
fun String.sanitize(): String = filter { it == '\n' || it == '\t' || !it.isISOControl() }

/** Server text as plain text (see [TextFormatter.format]). */
fun String.format(): String = TextFormatter.format(this) ?: ""
