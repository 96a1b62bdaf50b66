package com.brinorel.domain.live.usecase.message

/** The live chat messages an admin deleted; null when the event carried none. */
data class MessageDeletedEvent(val ids: List<String>?)
