/*
 * Turns a media download failure into a MediaDownloadException and reports it as a component
 * error, ignoring whether it was tracked.
 */
package com.brinorel.n.network

import com.brinorel.image.ErrorSender
import com.brinorel.data.network.exception.MediaDownloadException

class MediaDownloadErrorHandler(private val networkErrorDispatcher: NetworkErrorDispatcher) : ErrorSender {
  override fun sendError(url: String, cause: Throwable?) {
    networkErrorDispatcher.reportComponentError(MediaDownloadException(url, cause))
  }
}
