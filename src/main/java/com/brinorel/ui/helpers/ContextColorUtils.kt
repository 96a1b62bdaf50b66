/*
 * Resolves color and drawable resource IDs through ContextCompat, once as Context extensions and
 * again as plain functions on an object that forward to those extensions.
 */
package com.brinorel.ui.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Context.getCompatColor(@ColorRes color: Int) = ContextCompat.getColor(this, color)

fun Context.getCompatDrawable(@DrawableRes drawable: Int): Drawable? = ContextCompat.getDrawable(this, drawable)

/** The functions above in the call form the views use. */
object ContextColorUtils {
    fun getCompatColor(context: Context, @ColorRes color: Int) = context.getCompatColor(color)

    fun getCompatDrawable(context: Context, @DrawableRes drawable: Int): Drawable? = context.getCompatDrawable(drawable)
}
