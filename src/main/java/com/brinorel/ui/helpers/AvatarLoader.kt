package com.brinorel.ui.helpers

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.brinorel.modelcenter.R

/**
 * Avatars for members without a picture: a filled circle with the name's first letter.
 */
object AvatarLoader {

    /** A tinted copy of drawable; without a tint the drawable is returned as it is. */
    fun tintDrawable(drawable: Drawable, tint: Int?): Drawable {
        return if (tint == null) drawable else drawable.withTint(tint)
    }

    fun createAvatarDrawable(
        context: Context,
        name: String,
        textSizeDp: Float,
        @ColorRes backgroundColor: Int = R.color.text_color_grey,
        @ColorRes textColor: Int = R.color.white
    ): Drawable = InitialDrawable(
        name.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "",
        textSizeDp * context.resources.displayMetrics.density,
        ContextCompat.getColor(context, backgroundColor),
        ContextCompat.getColor(context, textColor)
    )

    /** Loads the picture at url, or shows the name's initial when there is none. */
    @Suppress("UNUSED_PARAMETER")
    fun loadImage(imageView: ImageView, blurred: Boolean, name: String, url: String?) {
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(createAvatarDrawable(imageView.context, name, 16f))
        } else {
            Glide.with(imageView).load(url).circleCrop().into(imageView)
        }
    }

    private class InitialDrawable(
        private val initial: String,
        textSizePx: Float,
        backgroundColor: Int,
        textColor: Int
    ) : Drawable() {
        private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = textSizePx
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, background)
            val baseline = bounds.exactCenterY() - (text.descent() + text.ascent()) / 2
            canvas.drawText(initial, bounds.exactCenterX(), baseline, text)
        }

        override fun setAlpha(alpha: Int) {
            background.alpha = alpha
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            text.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}

/** The date pattern of the lists for days before today, e.g. "12/3/26". */
fun datePattern(): String =
    (java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, java.util.Locale.US) as java.text.SimpleDateFormat).toPattern()

/**
 * A member's avatar in the lists: the initial of seed in a circle. Members' pictures aren't
 * loaded there, whatever the build or the member's loyalty level.
 */
@Suppress("UNUSED_PARAMETER")
fun ImageView.load(isProduction: Boolean, seed: String, loyalty: Int?) {
    AvatarLoader.loadImage(this, false, seed, null)
}

/** The name's initial on a grey round, as the lists draw a member without a picture. */
fun Context.createAvatar(name: String): Drawable = AvatarLoader.createAvatarDrawable(this, name, 16f)
