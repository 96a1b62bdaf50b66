/*
 * Draws a row or column of evenly spaced filled circles that spans the measured content length.
 * init reads the radius, minimum gap, color and orientation from attributes, defaulting to 2dp,
 * 2dp, black and horizontal. onMeasure works out how many gaps fit and widens the gap so the last
 * dot ends flush with the far padding edge. onDraw then places dotCount + 1 circles along the
 * chosen axis, each centered a radius in from the near padding.
 */
package com.brinorel.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.brinorel.ui.StyleableIds
import kotlin.math.floor

class DottedLine @JvmOverloads constructor(context: Context?,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val dotPaint: Paint = Paint()
    private var dotRadius: Float
    private var dotSpacing: Float
    private var dotGap: Float = 0f
    /**
     * Counts gaps, not dots: onDraw's inclusive range draws one more dot than this value.
     */
    private var dotCount: Int = 0

    /**
     * Lower bound used when choosing dotCount; the stretched dotGap is never smaller than this.
     */
    private var minimumDotGap: Float = 0f

    private var orientation: Orientation = Orientation.HORIZONTAL

    init {
        // 2dp converted to pixels for the current display density.
        val defaultDimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                resources.displayMetrics)
        val defaultColor = Color.BLACK

        if (attrs != null) {
            val typedArray: TypedArray? = context?.theme?.obtainStyledAttributes(attrs, StyleableIds.DottedLine,
                    defStyleAttr, 0)

            dotRadius = typedArray?.getDimension(StyleableIds.DottedLine_dotRadius, defaultDimen) ?: defaultDimen
            minimumDotGap = typedArray?.getDimension(StyleableIds.DottedLine_minimumDotGap, defaultDimen)
                    ?: defaultDimen
            dotPaint.color = typedArray?.getColor(StyleableIds.DottedLine_dotColor, defaultColor) ?: defaultColor

            val orientation = typedArray?.getInt(StyleableIds.DottedLine_orientation,
                    Orientation.HORIZONTAL.ordinal) ?: Orientation.HORIZONTAL.ordinal

            // The attribute value is compared with the enum ordinals; any value other than
            // VERTICAL's falls back to horizontal.
            this.orientation = if (orientation == Orientation.VERTICAL.ordinal)
                Orientation.VERTICAL
            else Orientation.HORIZONTAL


            typedArray?.recycle()
        } else {
            dotRadius = defaultDimen
            minimumDotGap = defaultDimen
            dotPaint.color = Color.BLACK
        }

        dotPaint.style = Paint.Style.FILL
        dotPaint.flags = Paint.ANTI_ALIAS_FLAG

        // dotSpacing is one dot's diameter, the length a dot takes along the line, not the space
        // between dots.
        dotSpacing = 2 * dotRadius
    }

    override fun onDraw(canvas: Canvas) {
        if (orientation == Orientation.HORIZONTAL) {
            for (i in 0..dotCount) {
                // Centers step by one diameter plus the gap; the cross-axis coordinate stays at
                // padding plus radius.
                canvas.drawCircle(paddingLeft + dotRadius + i * (dotSpacing + dotGap),
                        paddingTop + dotRadius, dotRadius, dotPaint)
            }
        } else {
            for (i in 0..dotCount) {
                canvas.drawCircle(paddingLeft + dotRadius,
                        paddingTop + dotRadius + i * (dotSpacing + dotGap), dotRadius, dotPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == Orientation.HORIZONTAL) {
            // Along the line, the size follows what the parent offers. Across it, the requested
            // size just fits one diameter plus padding.
            val w = View.resolveSize(
                    paddingLeft + paddingRight + suggestedMinimumWidth,
                    widthMeasureSpec)

            val h = View.resolveSize(
                    (paddingTop + paddingBottom + 2 * dotRadius).toInt(),
                    heightMeasureSpec)

            contentWidth = (w - paddingLeft - paddingRight).toFloat()
            // Example: 100px of content, radius 2 (spacing 4) and minimum gap 2 give floor(96 / 6)
            // = 16 gaps, so the gap is (100 - 68) / 16 = 2. At 103px the gap becomes 2.1875.
            dotCount = floor((contentWidth - dotSpacing) / (dotSpacing + minimumDotGap)).toInt()

            // With a count of 0 the gap is 0 and one dot is drawn. Content shorter than a diameter
            // gives a negative count, an empty range and no dots.
            dotGap = if (dotCount > 0) (contentWidth - dotSpacing * (dotCount + 1)) / dotCount else 0f

            setMeasuredDimension(w, h)
        } else {
            val w = View.resolveSize(
                    (paddingLeft + paddingRight + 2 * dotRadius).toInt(),
                    widthMeasureSpec)

            val h = View.resolveSize(
                    paddingTop + paddingBottom + suggestedMinimumHeight,
                    heightMeasureSpec)

            contentHeight = (h - paddingTop - paddingBottom).toFloat()
            // The same computation as the horizontal branch, using the content height.
            dotCount = floor((contentHeight - dotSpacing) / (dotSpacing + minimumDotGap)).toInt()

            dotGap = if (dotCount > 0) (contentHeight - dotSpacing * (dotCount + 1)) / dotCount else 0f

            setMeasuredDimension(w, h)
        }
    }

    private var contentHeight: Float = 0f
    private var contentWidth: Float = 0f

    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
