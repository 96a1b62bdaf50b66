package com.brinorel.notification

import com.brinorel.image.ResourceProvider

/** Turns a push's data into the texts its notification shows. */
class NotificationDataMapper(private val resourceProvider: ResourceProvider)
