package com.brinorel.image

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.brinorel.m.R
import com.brinorel.audio.ComponentHolder
import com.brinorel.m.di.AppComponent
import com.brinorel.m.di.GlideApp
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File

/**
 * Loads and displays an image from a [File] into the [ImageView] to which this method is
 * applied with a fade-in transition.
 *
 * @receiver The [ImageView] where the image will be displayed.
 * @param file The [File] object representing the image file to be loaded.
 * @return The target with image loading set up.
 */
fun ImageView.loadFile(file: File) = GlideApp.with(this)
    .load(file)
    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
    .into(this)

/**
 * Default listener that leaves all handling to Glide.
 */
private val defaultListener = object : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean = false

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean = false
}

/**
 * Loads and displays a blurred image from a [File] into the [ImageView] to which this method is
 * applied with a fade-in transition.
 *
 * @receiver The [ImageView] where the image will be displayed.
 * @param file The [File] object representing the image file to be loaded.
 * @return The target with image loading set up.
 */
fun ImageView.loadBlurredFile(file: File): ViewTarget<ImageView, Drawable> {
    return GlideApp.with(this)
        .load(file)
        .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
        .apply {
            // Radius 25 with sampling 3 downscales the image before blurring.
            transform(BlurTransformation(25, 3))
        }
        .into(this)
}

/**
 * Loads an image from [url] into this [ImageView]. URLs with a scheme go through the video cache
 * proxy when [enableCacheControl] is set; without a URL only the [placeholder] is shown.
 */
fun ImageView.loadUrl(
    url: String?,
    blur: Boolean = false,
    placeholder: Int? = null,
    errorDrawable: Int? = null,
    listener: RequestListener<Drawable> = defaultListener,
    enableCacheControl: Boolean = true,
    needLoadThumbnail: Boolean = false
) = url?.let { safeUrl ->
    val uri = Uri.parse(safeUrl)
    // A URI with no scheme is treated as a local path and never goes through the proxy.
    val isMedia = uri.scheme == null

    // Remote URLs pass through the HttpProxyCacheServer so the proxy owns caching.
    val source = if (enableCacheControl && !isMedia) {
        (ComponentHolder.component as AppComponent).videoCache.getProxyUrl(safeUrl, false)
    } else safeUrl

    // Proxied loads skip Glide's disk cache to avoid caching twice; local or uncached loads keep
    // the decoded resource.
    val diskCacheStrategy =
        if (isMedia || !enableCacheControl) DiskCacheStrategy.RESOURCE else DiskCacheStrategy.NONE

    GlideApp.with(this)
        .load(source)
        .diskCacheStrategy(diskCacheStrategy)
        .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
        .apply {
            // Blur is added inside apply, so without it no transform is set.
            if (blur) transform(BlurTransformation(25, 3))

            placeholder?.let { placeholder(it) }
            errorDrawable?.let { error(it) }
            // A quarter-size copy shows first while the full image loads.
            if (needLoadThumbnail) thumbnail(0.25f)
        }
        .addListener(DrawableErrorListener())
        .addListener(listener)
        .into(this)
} ?: placeholder?.let {
    // A null URL starts no request; only the placeholder, if given, is set.
    setImageDrawable(ContextCompat.getDrawable(context, it))
}

/**
 * Loads the image from the provided URL and displays it on the [ImageView]
 * with a fade transition and rounded corners with a specified radius (14 pixels).
 *
 * This method uses Glide for image loading and applies:
 * - A fade-in animation for transitions.
 * - A center crop and rounded corners with a radius of 14 pixels for the image.
 *
 * @receiver The [ImageView] on which the image will be displayed.
 * @param url The URL of the image.
 * @return The target with image loading set up.
 */
fun ImageView.loadRoundedCorners(url: String?) = GlideApp.with(this)
    .load(url)
    .transition(GenericTransitionOptions.with(R.anim.abc_fade_in))
    .apply { transform(CenterCrop(), RoundedCorners(14)) }
    .addListener(DrawableErrorListener())
    .into(this)
