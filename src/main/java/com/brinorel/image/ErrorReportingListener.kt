/*
 * Reports failed Glide loads of network URLs to an ErrorSender that subclasses supply, sending
 * only first-resource failures and never consuming the event.
 */
package com.brinorel.image

import android.webkit.URLUtil
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Abstract class that listens for errors from Glide and reports them.
 * @param T The type of resource loaded by Glide.
 */
abstract class ErrorReportingListener<T> : RequestListener<T> {
    abstract val networkErrorSenderFacade: ErrorSender

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>?,
        isFirstResource: Boolean
    ): Boolean {
        // A GlideUrl or an http/https string is reported; any other model, including null, returns
        // without sending.
        val urlString = (model as? GlideUrl)?.toStringUrl()
            ?: (model as? String)?.takeIf { URLUtil.isNetworkUrl(it) }
            ?: return false

        urlString.takeIf { isFirstResource }?.let {
            // Sends the last root cause, or the exception itself when Glide lists none.
            networkErrorSenderFacade.sendError(urlString, e?.rootCauses?.lastOrNull() ?: e)
        }
        return false
    }

    override fun onResourceReady(
        resource: T?,
        model: Any?,
        target: Target<T>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean = false
}
