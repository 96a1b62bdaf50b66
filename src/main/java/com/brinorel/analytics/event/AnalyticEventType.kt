/*
 * Enumerates the ten analytics event kinds; each constant stores a fixed snake_case name string.
 */
package com.brinorel.analytics.event

enum class AnalyticEventType(private val eventName: String) {

    MESSAGE_SENT("message_sent"),
    VIDEOCALL_ENABLED("videocall_enabled"),
    VIDEOCALL_DISABLED("videocall_disabled"),
    STORY_UPLOADED("story_uploaded"),
    LIVESTREAM_STARTED("livestream_started"),
    LIVESTREAM_ENDED("livestream_ended"),
    NETWORK_ERROR("network_error"),
    FALLBACK("fallback"),
    MASS_MESSAGE_SENT("mass_message_sent"),
    REFERRAL_SENT("referral_sent");

    /**
     * Returns the constructor string, not the enum's own name: MESSAGE_SENT gives message_sent.
     */
    fun getEventName() = eventName
}
