/*
 * Measures the soft keyboard height with an invisible popup that resizes when the keyboard
 * appears. Each global layout of the popup's view compares the visible frame's bottom with the
 * largest bottom seen so far. The difference is reported to the listener. Call setListener and
 * show to start, and close to detach and dismiss.
 */
package com.brinorel.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import com.brinorel.audio.AppLogger

class KeyboardHeightProvider(
    private val window: Window?,
    context: Context,
) : PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {

    private val contentView: View = View(context)
    private var listener: KeyboardHeightListener? = null
    /**
     * This is the tallest visible bottom observed and is treated as the keyboard-free bottom. It
     * only grows, so the first measurement should happen with the keyboard hidden.
     */
    private var maxVisibleBottom: Int = 0

    fun interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    init {
        setContentView(contentView)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A zero width with full height keeps the popup invisible and untouchable while still
        // spanning the screen vertically. ADJUST_RESIZE plus INPUT_METHOD_NEEDED makes its window
        // shrink under the keyboard.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    fun close() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener = null
        dismiss()
    }

    fun show(): KeyboardHeightProvider {
        if (!isShowing) {
            try {
                val decorView = window?.decorView
                if (decorView != null) {
                    // Posting delays showing the popup until the decor view has been laid out.
                    // With no window or decor view, nothing is shown.
                    decorView.post {
                        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
                    }
                }
            } catch (ex: Exception) {
                AppLogger.error("KeyboardHeightProvider", "popup show error", ex)
            }
        }
        return this
    }

    fun setListener(listener: KeyboardHeightListener?): KeyboardHeightProvider {
        this.listener = listener
        return this
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        if (rect.bottom > maxVisibleBottom) {
            maxVisibleBottom = rect.bottom
        }
        // Example: a peak bottom of 2340 and a current bottom of 1500 report 840. With the
        // keyboard hidden the result is 0. The listener is called on every layout, even when the
        // value is unchanged.
        val screenHeight = maxVisibleBottom
        val keyboardHeight = screenHeight - rect.bottom
        listener?.onKeyboardHeightChanged(keyboardHeight)
    }

}
