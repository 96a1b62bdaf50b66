package com.brinorel.feature.live.streaming.engine

import android.view.ScaleGestureDetector
import net.lanvarel.nanoStream.streamer.NanoStream

/** Pinching zooms the camera, one zoom step per tenth the fingers spread or close. */
class ScaleListener(private val streamLib: NanoStream) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val steps = ((detector.scaleFactor - 1f) * 10).toInt()
        if (steps != 0) streamLib.setZoom(streamLib.getZoom() + steps)
        return steps != 0
    }
}
