package com.brinorel.ui.helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Visibility and lookup helpers for views, under the names the screens call them.
 */
object ViewUtils {
    fun show(view: View?) {
        view?.show()
    }

    fun hide(view: View?) {
        view?.hide()
    }

    /** The view extensions, for the screens that import them from this object. */
    @JvmName("showView")
    fun View.show() = setVisible(true)

    @JvmName("hideView")
    fun View.hide() = setVisible(false)

    fun View.showIf(condition: Boolean) = setVisible(condition)

    /** Back to the start state: each progress bar below [view] empties. */
    fun resetView(view: View) {
        if (view is android.widget.ProgressBar) view.progress = 0
        (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).forEach { resetView(group.getChildAt(it)) } }
    }

    /** Makes [view] a square the size of the dimension [sizeRes]. */
    fun setSize(view: View, @androidx.annotation.DimenRes sizeRes: Int) {
        val size = view.resources.getDimensionPixelSize(sizeRes)
        view.layoutParams = view.layoutParams.apply { width = size; height = size }
    }

    /** A notice is dismissed by hiding it. */
    fun dismissNotice(view: View?) = hide(view)

    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    fun setGone(view: View?) = hide(view)

    /** Gone when [gone], else shown. */
    fun setGone(view: View?, gone: Boolean) = view?.setVisible(!gone)

    fun setVisible(view: View?, visible: Boolean) = view?.setVisible(visible)

    fun setVisibility(view: View?, visible: Boolean) = setVisible(view, visible)

    fun setShown(view: View?, shown: Boolean) = setVisible(view, shown)

    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    /** Stops the list's glow at its ends. */
    fun disableOverScroll(view: View) {
        view.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /** Whether the list shows any row. */
    fun hasItems(list: androidx.recyclerview.widget.RecyclerView): Boolean = (list.adapter?.itemCount ?: 0) > 0

    /** Disabled views are drawn at 40 % opacity. */
    fun setEnabledWithAlpha(view: View?, enabled: Boolean) = view?.setEnabledWithAlpha(enabled, DISABLED_ALPHA)

    /** Dims the view (it stays clickable) unless [opaque]. */
    fun alpha(view: View?, opaque: Boolean) {
        view?.alpha = if (opaque) 1f else DISABLED_ALPHA
    }

    fun findActivity(context: Context?): Activity? = context?.findActivity()

    fun getActivity(context: Context?): Activity? = findActivity(context)

    private const val DISABLED_ALPHA = 0.4f
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

/** Shown, or gone when [visible] is false. */
fun View.visible(visible: Boolean) = setVisible(visible)

/** Invisible (keeping its space), or shown when [invisible] is false. */
fun View.invisible(invisible: Boolean) = setInvisible(invisible)

fun View.gone() = hide()

fun View.conceal() {
    visibility = View.INVISIBLE
}

/** [Context.findActivity] for callers that pass the context as an argument. */
@JvmName("findActivityOf")
fun findActivity(context: Context?): Activity? = context?.findActivity()

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.setShown(shown: Boolean) = setVisible(shown)

fun View.setDisplayed(displayed: Boolean) = setVisible(displayed)

fun View.isDisplayed(): Boolean = visibility == View.VISIBLE

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.showIf(condition: Boolean) = setVisible(condition)

fun View.visibleIf(condition: Boolean) = setVisible(condition)

fun View.setVisibleIf(condition: Boolean) = setVisible(condition)

fun View.hideIf(condition: Boolean) = setVisible(!condition)

fun View.visibilityVisibleOrGone(visible: Boolean) = setVisible(visible)

/** Takes the view off the screen: hidden and removed from its parent. */
fun View.dismiss() {
    hide()
    (parent as? android.view.ViewGroup)?.removeView(this)
}

fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/** Takes [view] out of the layout when [gone], as the conversation's input field calls it. */
@JvmName("setGone")
fun setVisible(view: View, gone: Boolean) = view.setVisible(!gone)

@JvmName("setInvisibleView")
fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

/** Sets all four margins to [dp] density-independent pixels. */
fun View.setMargins(dp: Float) {
    val px = (dp * resources.displayMetrics.density).toInt()
    (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.setMargins(px, px, px, px)
    requestLayout()
}

fun View.setEnabledWithAlpha(enabled: Boolean, disabledAlpha: Float) {
    isEnabled = enabled
    alpha = if (enabled) 1f else disabledAlpha
}

fun View.enable(enabled: Boolean, enabledAlpha: Float) {
    isEnabled = enabled
    alpha = if (enabled) enabledAlpha else enabledAlpha / 2
}

fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun TextView.setStartDrawable(@DrawableRes drawable: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)

fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(ContextCompat.getColor(context, color))

/** Fades the view in (shown) or out (then gone) over [durationSec] seconds. */
fun View.animateVisibility(visibility: Boolean, durationSec: Float = 0.2f) {
    animate().cancel()
    val duration = (durationSec * 1000).toLong()
    if (visibility) {
        if (!isVisible) alpha = 0f
        show()
        animate().alpha(1f).setDuration(duration).start()
    } else {
        animate().alpha(0f).setDuration(duration).withEndAction { hide() }.start()
    }
}

/** [animateVisibility] with the default duration, in the call form that names the state. */
fun View.fadeVisibility(visible: Boolean) = animateVisibility(visible)

/** Sets the icon of the tab at [index]; nothing when there is no such tab. */
fun com.google.android.material.tabs.TabLayout.setTabIcon(index: Int, @DrawableRes icon: Int) {
    getTabAt(index)?.setIcon(icon)
}

/** Lets [listener] see the touches on the tab at [index] first; it returns true to consume them. */
@android.annotation.SuppressLint("ClickableViewAccessibility")
fun com.google.android.material.tabs.TabLayout.setTabTouchListener(
    index: Int,
    listener: (View, android.view.MotionEvent) -> Boolean
) {
    getTabAt(index)?.view?.setOnTouchListener(listener)
}

/** Enabled, or disabled and dimmed. */
fun View.setEnabledState(enabled: Boolean) = setEnabledWithAlpha(enabled, 0.4f)

/**
 * Sets [onClick] on this view and widens the area that takes its taps by [extraRes] on each
 * side (through its parent's touch delegate), for small icons.
 */
fun View.setExtendedClickListener(@DimenRes extraRes: Int, onClick: () -> Unit) {
    setOnClickListener { onClick() }
    val parent = parent as? View ?: return
    parent.post {
        val extra = resources.getDimensionPixelSize(extraRes)
        val area = Rect().also { getHitRect(it) }
        area.inset(-extra, -extra)
        parent.touchDelegate = TouchDelegate(area, this)
    }
}

/** What [view] shows, drawn into a bitmap of its size; null while it has no size. */
fun captureBitmap(view: View): Bitmap? {
    if (view.width == 0 || view.height == 0) return null
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
