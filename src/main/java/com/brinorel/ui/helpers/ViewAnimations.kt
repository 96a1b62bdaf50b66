/*
 * Animates views for transitions: sliding two containers past each other, fading background
 * colors, pulsing, bouncing, scaling and moving a guideline. It also attaches an end callback to
 * Lottie animations. Most animations run for a fixed 200 ms, and the container slide runs for 400
 * ms or zero. The object at the end forwards to the extension functions for callers that pass the
 * view as an argument.
 */
package com.brinorel.ui.helpers

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.brinorel.ui.AnimIds
import androidx.core.content.ContextCompat

/**
 * When forward is true, vgRight slides in from the right while vgLeft slides out to the left. When
 * it is false, vgRight slides out to the right and vgLeft slides in from the left. Passing false
 * for animated keeps this flow but with zero duration, so the end state is reached without motion.
 */
fun Context.animateContainers(
    vgLeft: ViewGroup, vgRight: ViewGroup,
    forward: Boolean, animated: Boolean
) {
    val anim1: Animation
    val anim2: Animation

    when (forward) {
        true -> {
            anim1 = AnimationUtils.loadAnimation(this, AnimIds.slide_in_from_right)
            anim2 = AnimationUtils.loadAnimation(this, AnimIds.slide_out_to_left)
        }

        else -> {
            anim1 = AnimationUtils.loadAnimation(this, AnimIds.slide_out_to_right)
            anim2 = AnimationUtils.loadAnimation(this, AnimIds.slide_in_from_left)
        }
    }

    anim1.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
    anim1.duration = if (animated) 400L else 0L
    // Only anim1 has a listener, so it alone controls visibility and clickability for both
    // containers. Both run with the same duration and interpolator, so they end together.
    anim1.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            vgRight.visible()
            vgLeft.visible()
            // Direct children cannot be clicked while the slide runs, which stops taps on views
            // that are moving. The end callback turns clicking back on.
            for (i in 0 until vgRight.childCount) vgRight.getChildAt(i).isClickable = false
            for (i in 0 until vgLeft.childCount) vgLeft.getChildAt(i).isClickable = false
        }

        override fun onAnimationEnd(animation: Animation) {
            // Passing forward chooses which container stays shown after the slide.
            vgRight.visible(forward)
            vgLeft.invisible(forward)
            for (i in 0 until vgRight.childCount) vgRight.getChildAt(i).isClickable = true
            for (i in 0 until vgLeft.childCount) vgLeft.getChildAt(i).isClickable = true
        }

        override fun onAnimationRepeat(animation: Animation) {}
    })
    vgRight.startAnimation(anim1)

    anim2.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
    anim2.duration = if (animated) 400L else 0L
    vgLeft.startAnimation(anim2)
}

fun View.bounce() =
    startAnimation(AnimationUtils.loadAnimation(context, AnimIds.bounce_animation))

fun View.fadeIn(@ColorRes color: Int) {
    // The color 0 is fully transparent, and ArgbEvaluator blends each channel, so the background
    // fades in from nothing to the resolved color. The "backgroundColor" property is set through
    // the view's setBackgroundColor.
    val colorFrom = 0
    val colorTo = ContextCompat.getColor(context, color)
    val colorAnimation = ObjectAnimator.ofObject(
        this, "backgroundColor", ArgbEvaluator(), colorFrom, colorTo
    )
    colorAnimation.duration = 200
    colorAnimation.start()
}

fun View.fadeOut(@ColorRes color: Int) {
    // This is the reverse of fadeIn: it runs from the resolved color to transparent over 200 ms.
    val colorFrom = ContextCompat.getColor(context, color)
    val colorTo = 0
    val colorAnimation = ObjectAnimator.ofObject(
        this, "backgroundColor", ArgbEvaluator(), colorFrom, colorTo
    )
    colorAnimation.duration = 200
    colorAnimation.start()
}

/**
 * Only the end event calls the listener. Each call adds another listener, and none is removed
 * here.
 */
fun LottieAnimationView.onAnimationEnd(listener: () -> Unit) {
    addAnimatorListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) = listener()

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    })
}

fun View.pulse() {
    AnimationUtils.loadAnimation(context, AnimIds.pulse)
        .apply {
            setAnimationListener(
                object : Animation.AnimationListener {
                    // The view is shown when the pulse starts and removed from layout when it
                    // ends.
                    override fun onAnimationEnd(animation: Animation?) {
                        this@pulse.gone()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        this@pulse.visible()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                }
            )
        }
        .also {
            this@pulse.startAnimation(it)
        }
}

/**
 * Both axes animate from their current scale to the given value, so 1F returns the view to its
 * natural size.
 */
fun View.scaleWithAnimation(float: Float) {
    ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat("scaleX", float),
        PropertyValuesHolder.ofFloat("scaleY", float)
    ).apply {
        duration = 200
    }.start()
}

/**
 * On each frame the animated value is written as guidePercent, and the params are assigned back so
 * the layout updates. From 0.3F to 0.5F, the guideline moves from 30% to 50% of the parent. The
 * guideline must have ConstraintLayout.LayoutParams, or the cast fails.
 */
fun Guideline.valueAnimate(from: Float, to: Float) =
    ValueAnimator.ofFloat(from, to)
        .apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                this@valueAnimate.layoutParams = (this@valueAnimate.layoutParams as ConstraintLayout.LayoutParams).apply {
                    guidePercent = it.animatedValue as Float
                }
            }
        }.start()

/** The animations above in the call form the screens use. */
object ViewAnimations {
    fun fadeIn(view: View, @ColorRes bgResId: Int) = view.fadeIn(bgResId)

    fun fadeOut(view: View, @ColorRes bgResId: Int) = view.fadeOut(bgResId)

    fun animateGuideline(guideline: Guideline, fromPercent: Float, toPercent: Float) =
        guideline.valueAnimate(fromPercent, toPercent)

    fun onLottieAnimationEnd(view: LottieAnimationView, listener: () -> Unit) = view.onAnimationEnd(listener)
}
