package com.brinorel.ui.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Returns the resolved ARGB color int, not the resource id.
 */
fun Context.getCompatColor(@ColorRes color: Int) = ContextCompat.getColor(this, color)

/**
 * Returns null when the drawable cannot be loaded.
 */
fun Context.getCompatDrawable(@DrawableRes drawable: Int): Drawable? = ContextCompat.getDrawable(this, drawable)
