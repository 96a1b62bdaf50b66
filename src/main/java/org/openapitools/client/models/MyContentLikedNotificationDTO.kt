/*
 * Adds the liked content's kind to a member notification.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A member liked a content post. */
class MyContentLikedNotificationDTO(
    @SerializedName("contentType")
    val contentType: ContentType? = null
) : MemberNotificationDTO() {

    /**
     * This enum is separate from the commented notification's, though it has the same four kinds,
     * so values don't convert between the two.
     */
    enum class ContentType {
        @SerializedName("video") VIDEO,
        @SerializedName("image") IMAGE,
        @SerializedName("album") ALBUM,
        @SerializedName("note") NOTE
    }
}
