/*
 * Wraps one StoryUploadManager update in its own data class.
 */
package com.brinorel.config

import com.brinorel.data.worker.loader.story.StoryUploadManager

data class StoryNotificationStatus(val update: StoryUploadManager.Update)
