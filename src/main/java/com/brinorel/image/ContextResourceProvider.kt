package com.brinorel.image

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

/**
 * A [ResourceProvider] implementation using an Android [Context] to provide resources.
 *
 * This class retrieves string resources, drawables, and colors from the provided context.
 *
 * @property context The context used to access resources.
 */
class ContextResourceProvider(private val context: Context) : ResourceProvider {
    /**
     * Read through the context on each access so resource changes after a configuration change are
     * picked up.
     */
    private val resources: Resources
        get() = context.resources

    override fun getString(resId: Int): String = resources.getString(resId)

    /**
     * Arguments are spread as varargs into the platform format call.
     */
    override fun getFormattedString(resId: Int, vararg formatArgs: Any): String =
        resources.getString(resId, *formatArgs)

    /**
     * AppCompatResources also inflates vector drawables on older platform versions.
     */
    override fun getDrawable(resId: Int): Drawable? =
        AppCompatResources.getDrawable(context, resId)

    @ColorInt
    override fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
}
