/*
 * Bundles a signed-in session's access and refresh tokens with the performer's identity; only the
 * profile picture may be null.
 */
package com.brinorel.data.model

import java.io.Serializable

data class AuthData(
    val activeUserId: Int,
    val accessToken: String,
    val refreshToken: String,
    val performerId: Int,
    val performerName: String,
    val performerDisplayName: String,
    val performerProfilePicture: String?
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java deserialization from rejecting instances when the
         * class is recompiled without a shape change.
         */
        private const val serialVersionUID = -111L
    }
}
