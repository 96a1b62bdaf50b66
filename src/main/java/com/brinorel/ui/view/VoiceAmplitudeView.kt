package com.brinorel.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The level of a voice message while it plays: a bar across the middle whose height follows the
 * amplitude, up to the largest one seen.
 */
class VoiceAmplitudeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF8E24AA.toInt() }
    private var amplitude = 0f
    private var maxAmplitude = 1f

    /** Shows [value] now; 0 flattens the bar. */
    fun setAmplitudeAndDraw(value: Float) {
        amplitude = value
        invalidate()
    }

    /** Takes [value] as the newest level, widening the scale when it is the largest yet. */
    fun setMaxAmplitude(value: Float) {
        maxAmplitude = maxOf(maxAmplitude, value)
        setAmplitudeAndDraw(value)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = height / 2f * (amplitude / maxAmplitude).coerceIn(0.05f, 1f)
        canvas.drawRect(0f, height / 2f - half, width.toFloat(), height / 2f + half, paint)
    }
}
