/*
 * Draws nothing itself. It keeps two erasing paints whose gradients are rebuilt on each size
 * change from the subclass's edge height. The top one goes from opaque at the top to clear at that
 * height, and the bottom one mirrors it. For example, with h = 1000 and an edge of 48, the bottom
 * gradient runs from 952 to 1000.
 */
package com.brinorel.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list whose top and bottom edges fade out, over [getFadingEdgeHeightInPx]: a subclass draws
 * [shaderTopPaint] and [shaderBottomPaint] over its content, which they erase towards the edges.
 */
abstract class MainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    protected val shaderTopPaint = fadePaint()
    protected val shaderBottomPaint = fadePaint()

    init {
        // This runs after RecyclerView's constructor, so it replaces any layout manager given in
        // XML.
        layoutManager = LinearLayoutManager(context)
    }

    abstract fun getFadingEdgeHeightInPx(): Float

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The edge height is read only here, so a changed value takes effect at the next size
        // change.
        val edge = getFadingEdgeHeightInPx()
        shaderTopPaint.shader = LinearGradient(0f, 0f, 0f, edge, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        shaderBottomPaint.shader = LinearGradient(0f, h - edge, 0f, h.toFloat(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP)
    }

    /**
     * DST_OUT erases the content underneath in proportion to the paint's alpha, so opaque black
     * removes it and transparent leaves it.
     */
    private fun fadePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
}
