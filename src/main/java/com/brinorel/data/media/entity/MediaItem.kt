/*
 * Holds one serializable media entry; equals and hashCode use only uri, so items that differ in
 * type, mime, metadata or targetUrl still count as the same item.
 */
package com.brinorel.data.media.entity

import java.io.Serializable

data class MediaItem(
    val uri: String,
    val type: Type,
    val mime: String = "",
    val metadata: List<String> = emptyList(),
    var targetUrl: String = ""
) : Serializable {

    companion object {
        private const val serialVersionUID = -51L
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is MediaItem && uri == other.uri)
    }

    override fun hashCode(): Int {
        return uri.hashCode()
    }

    enum class Type(val value: String) {
        IMAGE("image"),
        VIDEO("video"),
        AUDIO("audio"),
        NOTE("note");
    }

    fun isImage() = type == Type.IMAGE
    /**
     * Also true for a non-VIDEO type whose mime starts with video/, while isImage checks type
     * only.
     */
    fun isVideo() = type == Type.VIDEO || mime.startsWith("video/")
}
