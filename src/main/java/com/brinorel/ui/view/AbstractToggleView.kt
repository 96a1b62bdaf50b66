package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged

/**
 * A control on the live screen that turns with the stream's orientation while the screen itself
 * stays in portrait: a quarter turn for landscape, a half turn upside down.
 */
abstract class AbstractToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var orientation = OrientationChanged.ROTATION_PORTRAIT

    open fun applyRotation(orientation: OrientationChanged) = updateRotation(orientation)

    fun updateRotation(orientation: OrientationChanged) {
        this.orientation = orientation
        rotation = when (orientation) {
            OrientationChanged.ROTATION_PORTRAIT -> 0f
            OrientationChanged.ROTATION_LANDSCAPE -> 90f
            OrientationChanged.ROTATION_PORTRAIT_REVERSE -> 180f
            OrientationChanged.ROTATION_LANDSCAPE_REVERSE -> -90f
        }
    }

    /** A view below this one by id; subclasses may keep the ones they found. */
    open fun findViewCached(id: Int): View? = findViewById(id)

    /** The width the control has when upright: its height while it is turned sideways. */
    fun getPortraitWidth(): Int = when (orientation) {
        OrientationChanged.ROTATION_LANDSCAPE, OrientationChanged.ROTATION_LANDSCAPE_REVERSE -> height
        else -> width
    }
}
