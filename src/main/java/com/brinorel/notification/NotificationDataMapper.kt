package com.brinorel.notification

import com.brinorel.image.ResourceProvider
import com.brinorel.modelcenter.R

/**
 * Turns a push's data into the texts its notification shows: the sender's name (the app's, when the
 * push names no sender) over the message's text.
 */
class NotificationDataMapper(private val resourceProvider: ResourceProvider) {

    fun toTitle(data: Map<String, String>): String = data["senderName"] ?: resourceProvider.getString(R.string.app_name)

    fun toText(data: Map<String, String>): String = data["body"].orEmpty()
}
