package com.brinorel.analytics.tracking.event

/** The kind of a sent message, as its analytics event names it. */
enum class MessageType(val value: String) {
    TEXT("text")
}
