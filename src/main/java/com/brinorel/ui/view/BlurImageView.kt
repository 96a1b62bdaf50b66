/*
 * Shows one image twice: a blurred copy filling a square background, and a circular copy inset on
 * top that shares its slot with a no-image text view. The children come from an inflated layout
 * and are found through getChildView, which caches lookups by id. onMeasure forces a square sized
 * from the width, and each setImage overload starts separate Glide loads into both image views.
 */
package com.brinorel.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brinorel.ViewIds
import com.brinorel.m.di.GlideApp
import com.brinorel.image.DrawableErrorListener
import com.brinorel.image.loadUrl
import com.brinorel.modelcenter.R
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * [FrameLayout] with an [ImageView] for setting a blurred image and another [CircleImageView]
 * enclosed on top of this [ImageView]. The original image appears at the center of the
 * outer [ImageView].
 */
class BlurImageView @JvmOverloads constructor(context: Context,
                                              attributeSet: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        // Inflating attaches the children to this layout, so the getChildView lookups used later
        // can find them.
        inflate(context, R.layout.view_blur_image_view, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_light_gray))
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The measured width is used for both sides, ignoring the parent's height constraint.
        val size = measuredWidth
        setMeasuredDimension(size, size)

        // The inner children get the side minus two margins of the 28pt dimension; for example, a
        // 600px side with that dimension at 40px gives 520px.
        val outerSpec = MeasureSpec.makeMeasureSpec(size - (resources.getDimensionPixelSize(R.dimen.size_28pt) * 2), MeasureSpec.EXACTLY)

        measureChild(getChildView(ViewIds.tvNoImage) as TextView, outerSpec, outerSpec)
        measureChild(getChildView(ViewIds.civImage) as CircleImageView, outerSpec, outerSpec)

        val fullWidthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        measureChild(getChildView(ViewIds.ivBlurImage) as ImageView, fullWidthSpec, fullWidthSpec)
    }

    /**
     * Loads the [imageUrl] into blurred [ImageView]. The same image is loaded into the
     * [CircleImageView]
     */

    fun setImage(imageUrl: String) {
        GlideApp.with(context).load(imageUrl).apply {
            placeholder(R.drawable.profile_placeholder)
            listener(DrawableErrorListener())
            // Only the background view gets the blur; the circle view receives the same URL
            // through loadUrl without it.
            transform(BlurTransformation(25, 5))
            into(getChildView(ViewIds.ivBlurImage) as ImageView)
        }

        (getChildView(ViewIds.civImage) as CircleImageView).loadUrl(imageUrl)
    }

    fun setImage(bitmap: Bitmap) {
        GlideApp.with(context).load(bitmap).apply {
            placeholder(R.drawable.profile_placeholder)
            transform(BlurTransformation(25, 5))
            into(getChildView(ViewIds.ivBlurImage) as ImageView)
        }
        // Unlike the URL overload, this path attaches no DrawableErrorListener to either load.
        GlideApp.with(context).load(bitmap).into(getChildView(ViewIds.civImage) as CircleImageView)
    }

    /**
     * The cache is created lazily. A null found by findViewById is stored, but a null cached value
     * counts as a miss, so missing ids are searched again on every call. Callers cast the result,
     * so a missing child fails at the cast.
     */
    fun getChildView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var view = viewCache?.getOrElse(resId, { null })

        if (view == null) {
            view = findViewById(resId)
            viewCache?.put(resId, view)
        }

        return view
    }
}
