/*
 * Every setter ends in layoutPicture, which does nothing until both a bitmap and a non-zero view
 * size exist; onSizeChanged runs it again once the view is measured. Layout centres the largest
 * frame of the ratio inside the margins and centres the picture on it at the covering scale. After
 * that the frame stays put and only imageRect moves: drags shift it, pinches resize it about the
 * fingers, and keepFrameCovered pulls it back after each. scale is kept as view pixels per bitmap
 * pixel, so imageRect's size is always the bitmap's size times scale.
 */
package com.brinorel.feature.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.brinorel.feature.crop.model.CropData
import kotlin.math.max
import kotlin.math.min

/**
 * Shows a picture under a crop frame of a fixed aspect ratio: dragging moves the picture, pinching zooms it,
 * and the picture always covers the frame. [getCropData] tells where the frame lies on the picture.
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    /**
     * Multiplies the covering scale to give both the starting zoom and the smallest zoom allowed.
     */
    private var minScaleFactor = 1f
    /**
     * 0 or less means zoom has no upper bound.
     */
    private var maxSize = 0f
    private var aspectWidth = 9
    private var aspectHeight = 16
    private var marginTopBottom = 0
    private var marginLeftRight = 0
    private var scale = 1f
    /**
     * Where the bitmap is drawn, in view coordinates.
     */
    private val imageRect = RectF()
    private val frame = RectF()
    /**
     * Pointer position of the last handled event; drags move the picture by the difference.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var onDrawError: () -> Unit = {}

    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }

    /**
     * Pinch steps arrive as a factor relative to the previous step and are applied about the pinch
     * focus.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoom(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    /** The picture, zoomable from [minScale] times the size that covers the frame up to [maxSize] pixels across. */
    fun setBitmap(bitmap: Bitmap, minScale: Float, maxSize: Float) {
        this.bitmap = bitmap
        this.minScaleFactor = minScale
        this.maxSize = maxSize
        layoutPicture()
    }

    /**
     * Lays the picture out afresh, dropping the current zoom and position.
     */
    fun setAspectRatio(width: Int, height: Int) {
        aspectWidth = width
        aspectHeight = height
        layoutPicture()
    }

    fun setGridTopBottomMargin(margin: Int) {
        marginTopBottom = margin
        layoutPicture()
    }

    fun setGridLeftRightMargin(margin: Int) {
        marginLeftRight = margin
        layoutPicture()
    }

    /** Called when the picture can't be drawn (too large for the canvas). */
    fun setDoOnDrawError(block: () -> Unit) {
        onDrawError = block
    }

    /**
     * The frame's edges on the shown picture (from its left and top edge), the frame's size and the
     * screen pixels per picture pixel; null before a picture is set.
     */
    fun getCropData(): CropData? {
        bitmap ?: return null
        // Subtracting imageRect's corner makes the edges relative to the picture, while width and
        // height stay in view pixels.
        return CropData(frame.left - imageRect.left, frame.top - imageRect.top, frame.right - imageRect.left, frame.bottom - imageRect.top, frame.width(), frame.height(), scale)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = layoutPicture()

    override fun onDraw(canvas: Canvas) {
        val picture = bitmap ?: return
        try {
            // A null source rect draws the whole bitmap stretched into imageRect.
            canvas.drawBitmap(picture, null, imageRect, null)
            canvas.drawRect(frame, framePaint)
        } catch (e: RuntimeException) {
            onDrawError()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, so isInProgress is current for the check below.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            // Dragging is skipped while a pinch runs, so two fingers only zoom.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                imageRect.offset(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                keepFrameCovered()
            }
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true
    }

    /**
     * The larger ratio makes both sides reach the frame: a 540×960 frame over a 1080×1080 picture
     * gives max(0.5, 0.889) = 0.889, showing it 960×960.
     */
    private fun coverScale(picture: Bitmap) = max(frame.width() / picture.width, frame.height() / picture.height)

    private fun layoutPicture() {
        val picture = bitmap ?: return
        if (width == 0 || height == 0) return
        val availableWidth = (width - 2 * marginLeftRight).toFloat()
        val availableHeight = (height - 2 * marginTopBottom).toFloat()
        // Widest frame of the ratio that fits the area: a 1080×1920 view with no margins at 9:16
        // gives min(1080, 1920 × 9 / 16 = 1080) = 1080 wide, 1920 high.
        val frameWidth = min(availableWidth, availableHeight * aspectWidth / aspectHeight)
        val frameHeight = frameWidth * aspectHeight / aspectWidth
        // Centred in the whole view; the margins only reduce the space the frame may use.
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2)
        scale = coverScale(picture) * minScaleFactor
        val w = picture.width * scale
        val h = picture.height * scale
        imageRect.set(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2)
        keepFrameCovered()
        invalidate()
    }

    private fun zoom(factor: Float, focusX: Float, focusY: Float) {
        val picture = bitmap ?: return
        // Caps the zoom where the picture's shorter side reaches maxSize view pixels.
        val maxScale = if (maxSize > 0) maxSize / min(picture.width, picture.height) else Float.MAX_VALUE
        // Taking the larger value as the upper bound keeps the range from being inverted when the
        // cap lies below the covering scale.
        val newScale = (scale * factor).coerceIn(coverScale(picture) * minScaleFactor, max(maxScale, coverScale(picture) * minScaleFactor))
        // The ratio actually applied after clamping, so the rect only changes by as much as the
        // scale did.
        val applied = newScale / scale
        scale = newScale
        // Scaling each edge's distance from the focus keeps the point under the fingers fixed:
        // focus x 100, left 0 and applied 2 give left −100.
        imageRect.set(
            focusX - (focusX - imageRect.left) * applied,
            focusY - (focusY - imageRect.top) * applied,
            focusX + (imageRect.right - focusX) * applied,
            focusY + (imageRect.bottom - focusY) * applied,
        )
        keepFrameCovered()
    }

    /** Moves the picture back so that it covers the whole frame. */
    private fun keepFrameCovered() {
        // Only one side is corrected per axis; when the picture is at least as wide as the frame,
        // at most one edge can lie inside it.
        val dx = when {
            imageRect.left > frame.left -> frame.left - imageRect.left
            imageRect.right < frame.right -> frame.right - imageRect.right
            else -> 0f
        }
        val dy = when {
            imageRect.top > frame.top -> frame.top - imageRect.top
            imageRect.bottom < frame.bottom -> frame.bottom - imageRect.bottom
            else -> 0f
        }
        imageRect.offset(dx, dy)
        invalidate()
    }
}
