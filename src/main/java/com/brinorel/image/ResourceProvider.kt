package com.brinorel.image

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * An interface for providing string, drawable and color resources.
 *
 */
interface ResourceProvider {
    /**
     * Retrieves a string resource by its ID.
     *
     * @param resId The resource ID of the string.
     * @return The string resource for the given ID.
     */
    fun getString(resId: Int): String

    /**
     * Retrieves a formatted string resource by its ID, formatting it with the provided arguments.
     *
     * @param resId The resource ID of the string.
     * @param formatArgs The arguments to format the string with.
     * @return The formatted string resource for the given ID.
     */
    fun getFormattedString(resId: Int, vararg formatArgs: Any): String

    /**
     * Retrieves the drawable resource by its ID.
     *
     * @param resId The resource ID of the drawable.
     * @return The drawable resource for the given ID, or null if it cannot be loaded.
     */
    fun getDrawable(resId: Int): Drawable?

    /**
     * Retrieves the color resource by its ID.
     *
     * @param resId The resource ID of the color.
     * @return The color resource for the given ID.
     */
    @ColorInt
    fun getColor(resId: Int): Int
}
