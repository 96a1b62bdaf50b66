package com.brinorel.ui.helpers

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Puts replacement, with its spans, in place of the first "{currency}" token of text; text without
 * the token comes back unchanged.
 */
fun replaceWithSpan(text: String, replacement: CharSequence): CharSequence {
    val index = text.indexOf(CURRENCY_TOKEN)
    if (index == -1) return text
    return SpannableStringBuilder(text).replace(index, index + CURRENCY_TOKEN.length, replacement)
}

private const val CURRENCY_TOKEN = "{currency}"

/** A tinted copy of the drawable. */
fun Drawable.withTint(@ColorInt color: Int): Drawable =
    DrawableCompat.wrap(mutate()).also { DrawableCompat.setTint(it, color) }

/** The text with the characters from start (inclusive) to end (exclusive) in the given colour and typeface style. */
fun highlightText(text: String, @ColorInt color: Int, style: Int, start: Int, end: Int): CharSequence =
    TextFormatter.highlightRange(text, color, style, start, end)
