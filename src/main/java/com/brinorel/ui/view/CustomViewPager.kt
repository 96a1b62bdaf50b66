/*
 * ViewPager whose touch handling depends on swipeEnabled. While it holds its starting value of
 * false, both touch hooks return false, so user swipes neither get intercepted nor change pages.
 */
package com.brinorel.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var swipeEnabled: Boolean = false

    override fun onInterceptTouchEvent(event: MotionEvent) =
        if (swipeEnabled) super.onInterceptTouchEvent(event) else false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent) = if (swipeEnabled) super.onTouchEvent(event) else false
}
