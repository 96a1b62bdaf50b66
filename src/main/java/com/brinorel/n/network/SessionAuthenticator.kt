/*
 * Refreshes OAuth tokens when OkHttp asks for re-authentication and stores the new token pair. It
 * then returns the failed request rebuilt with a new bearer header.
 */
package com.brinorel.n.network

import com.brinorel.session.SessionPersistenceHelper
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.openapitools.client.api.OAuth20Api
import org.openapitools.client.models.OAuthTokenRequestDTO
import java.io.IOException

class SessionAuthenticator(
  private val oAuth20Api: OAuth20Api,
  private val sessionPersistenceHelper: SessionPersistenceHelper,
) : Authenticator {

  /**
   * Synchronized on the instance, so concurrent challenges refresh one at a time, and the refresh
   * call blocks the calling thread.
   */
  override fun authenticate(route: Route?, response: Response): Request = synchronized(this) {
    sessionPersistenceHelper.accessToken = null
    // The access token is cleared first, so no stale token remains. Without a stored refresh
    // token, the IOException ends authentication.
    val storedRefreshToken = sessionPersistenceHelper.refreshToken ?: throw IOException("Refresh token is expired")

    val tokenResponse = oAuth20Api.authOauth2TokensPost(
      OAuthTokenRequestDTO(OAuthTokenRequestDTO.GrantType.REFRESH_TOKEN, "native-android", "", refreshToken = storedRefreshToken),
    ).blockingGet()

    val requestBuilder = response.request().newBuilder()

    if(tokenResponse != null) {
      sessionPersistenceHelper.apply {
        accessToken = tokenResponse.accessToken
        refreshToken = tokenResponse.refreshToken
      }
      if (requestBuilder.header("Authorization", "Bearer ${tokenResponse.accessToken}") == null) {
        sessionPersistenceHelper.apply {
          accessToken = null
          refreshToken = null
        }
      }
    } else {
      // A null token response clears both tokens, and the request is still rebuilt with its
      // original headers.
      sessionPersistenceHelper.apply {
        accessToken = null
        refreshToken = null
      }
    }

    requestBuilder.build()
  }
}
