package com.brinorel.image

import android.graphics.drawable.Drawable
import com.brinorel.audio.ComponentHolder
import com.brinorel.m.di.AppComponent

/**
 * A RequestListener for Glide's Drawable resources.
 * Reports load failures through ErrorReportingListener.
 */
class DrawableErrorListener : ErrorReportingListener<Drawable>() {
    /**
     * Set by the component in init; reading it earlier throws.
     */
    override lateinit var networkErrorSenderFacade: ErrorSender

    init {
        (ComponentHolder.component as AppComponent).injectDrawableErrorListener(this)
    }
}
