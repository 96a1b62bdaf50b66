/*
 * Holds a retry count for a media message, keyed by both its local and its backend id.
 */
package com.brinorel.data.model

/**
 * MediaMessage - retry count
 */
data class MediaMessageRetryCount(
    val localId: Int,
    var backendId: Int,
    val retryCount: Int,
) {
    /**
     * True when id equals either the local id or the backend id.
     */
    fun isIdEquals(id: Int) = localId == id || backendId == id
}
