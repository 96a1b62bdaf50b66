/*
 * Unchecked exception that wraps the underlying cause when a video file cannot be opened.
 */
package com.brinorel.data.media.video

class InvalidVideoException(cause: Throwable) : RuntimeException(cause)
