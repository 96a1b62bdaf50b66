/*
 * Wraps one UploadStatusTracker status update in its own data class.
 */
package com.brinorel.config

import com.brinorel.data.worker.loader.message.UploadStatusTracker

data class HighlightNotificationStatus(val update: UploadStatusTracker.StatusUpdate)
