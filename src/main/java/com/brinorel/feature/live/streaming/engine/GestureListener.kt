package com.brinorel.feature.live.streaming.engine

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import net.lanvarel.nanoStream.streamer.NanoStream

/** A tap on the preview focuses the camera on a square a tenth of the preview's width around the tap. */
class GestureListener(private val streamLib: NanoStream, private val preview: View) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val size = preview.width / 10
        streamLib.setFocusArea(
            preview.width, preview.height, 1f,
            e.x.toInt() - size / 2, e.y.toInt() - size / 2, size, size, 0,
        )
        return true
    }
}
