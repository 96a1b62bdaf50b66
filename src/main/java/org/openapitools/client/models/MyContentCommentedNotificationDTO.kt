/*
 * Adds to a member notification what kind of content was commented on and the comment text.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A member commented on a content post. */
class MyContentCommentedNotificationDTO(
    @SerializedName("contentType")
    val contentType: ContentType? = null,
    @SerializedName("comment")
    val comment: String? = null
) : MemberNotificationDTO() {

    /**
     * Gson reads any kind not listed here as null.
     */
    enum class ContentType {
        @SerializedName("video") VIDEO,
        @SerializedName("image") IMAGE,
        @SerializedName("album") ALBUM,
        @SerializedName("note") NOTE
    }
}
