/*
 * Models a thread's last message. The type and text properties must be supplied to the
 * constructor, while mediaType is optional. The nested enums map hyphenated JSON strings to
 * constants through @SerializedName, and each constant keeps the same string in value for code
 * that needs the wire form.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MassMessagingThreadThreadLastMessageDTO (

    @SerializedName("type")
    val type: MassMessagingThreadThreadLastMessageDTO.Type,

    @SerializedName("text")
    val text: kotlin.String,

    @SerializedName("mediaType")
    val mediaType: MassMessagingThreadThreadLastMessageDTO.MediaType? = null

) {

    /**
     * Values: TEXT,MEDIAMINUSCONTENT,CALLMINUSINFO,STORYMINUSREPLY,OFFLINEMINUSSURPRISE,GIFT
     */
    enum class Type(val value: kotlin.String) {
        /**
         * Gson matches the annotation string rather than the constant name, so "media-content"
         * decodes to MEDIAMINUSCONTENT.
         */
        @SerializedName(value = "text") TEXT("text"),
        @SerializedName(value = "media-content") MEDIAMINUSCONTENT("media-content"),
        @SerializedName(value = "call-info") CALLMINUSINFO("call-info"),
        @SerializedName(value = "story-reply") STORYMINUSREPLY("story-reply"),
        @SerializedName(value = "offline-surprise") OFFLINEMINUSSURPRISE("offline-surprise"),
        @SerializedName(value = "gift") GIFT("gift");
    }

    /**
     * Values: AUDIO,IMAGE,VIDEO
     */
    enum class MediaType(val value: kotlin.String) {
        /**
         * Only these three media kinds have constants, and mediaType stays null when the key is
         * missing.
         */
        @SerializedName(value = "audio") AUDIO("audio"),
        @SerializedName(value = "image") IMAGE("image"),
        @SerializedName(value = "video") VIDEO("video");
    }
}
