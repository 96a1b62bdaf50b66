package com.brinorel.core.analytics

import com.brinorel.analytics.event.AnalyticEventType
import com.brinorel.analytics.tracking.event.MessageType
import com.brinorel.data.media.entity.MediaItem
import org.openapitools.client.models.MyStoryItemRequestDTO
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics events, sent to Firebase Analytics.
 */
class AnalyticsManager(private val firebaseAnalytics: FirebaseAnalytics) {

    fun trackFallback(host: String, message: String?) = log("host_fallback") {
        putString("host", host)
        putString("message", message)
    }

    fun trackNetworkError(url: String, type: String, message: String, code: Int?) = log("network_error") {
        putString("url", url)
        putString("type", type)
        putString("message", message)
        code?.let { putInt("code", it) }
    }

    fun trackVideoCallEnabled(enabled: Boolean) = log("video_call_enabled") {
        putBoolean("enabled", enabled)
    }

    fun logMassMessageSent() = log("mass_message_sent") {}

    fun trackReferralShare() = log("referral_share") {}

    /** A message was sent ([AnalyticEventType.MESSAGE_SENT]); [price] when it was paid media. */
    fun trackMessageSent(type: MessageType, price: Double?) = log(AnalyticEventType.MESSAGE_SENT.getEventName()) {
        putString("type", type.value)
        price?.let { putDouble("price", it) }
    }

    /** A message's media went up; [type] is the media kind ("image", "video", "audio"). */
    fun trackMediaUpload(type: String, price: Double) = log("media_upload") {
        putString("type", type)
        putDouble("price", price)
    }

    /** A story item went up, free or premium. */
    fun trackUpload(type: MediaItem.Type, privacy: MyStoryItemRequestDTO.Privacy?) = log("story_upload") {
        putString("type", type.value)
        putString("privacy", privacy?.value)
    }

    /** The first stream engine of a live screen is ready. */
    fun trackStreamInitialized() = log("stream_initialized") {}

    /** Events are handed on as they are logged, so none waits to be sent. */
    fun flush() = Unit

    private fun log(name: String, params: Bundle.() -> Unit) {
        firebaseAnalytics.logEvent(name, Bundle().apply(params))
    }
}
