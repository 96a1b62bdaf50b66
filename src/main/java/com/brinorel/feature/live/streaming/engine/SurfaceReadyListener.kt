package com.brinorel.feature.live.streaming.engine

import android.graphics.SurfaceTexture
import android.view.TextureView

/** Tells [onReleased] when the preview's surface goes away, so the stream drawing on it is released. */
class SurfaceReadyListener(private val onReleased: () -> Unit) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        onReleased()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
