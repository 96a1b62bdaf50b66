package com.brinorel.feature.live.adminfeedback

/** A note an admin sent the performer during the live show (its type, text, an optional picture, the sender). */
data class AdminFeedbackData(val type: String, val message: String, val contentUrl: String?, val senderName: String)
