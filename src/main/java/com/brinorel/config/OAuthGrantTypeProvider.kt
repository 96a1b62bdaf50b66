/*
 * Exposes the password grant type of the generated OAuth token request model.
 */
package com.brinorel.config

import org.openapitools.client.models.OAuthTokenRequestDTO

object OAuthGrantTypeProvider {

    val passwordGrantType = OAuthTokenRequestDTO.GrantType.PASSWORD
}
