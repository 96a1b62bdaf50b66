package com.brinorel.image

import android.graphics.Bitmap
import com.brinorel.audio.ComponentHolder
import com.brinorel.m.di.AppComponent

/**
 * A RequestListener for Glide's Bitmap resources.
 * Reports load failures through ErrorReportingListener.
 */
class BitmapErrorListener : ErrorReportingListener<Bitmap>() {
    /**
     * Set by the component in init; reading it earlier throws.
     */
    override lateinit var networkErrorSenderFacade: ErrorSender

    init {
        (ComponentHolder.component as AppComponent).injectBitmapErrorListener(this)
    }
}
