/*
 * The kinds of story item: an image, a video or a note, each serialized under its lowercase name.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

enum class StoryItemTypeEnumDTO(val value: String) {
    @SerializedName("image")
    IMAGE("image"),

    @SerializedName("video")
    VIDEO("video"),

    @SerializedName("note")
    NOTE("note")
}
