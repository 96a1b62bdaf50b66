/*
 * Passes a token request straight to the generated JawsApi client and returns its Single
 * unchanged, with no mapping, retry or threading added.
 */
package com.brinorel.jaws.auth

import io.reactivex.Single
import org.openapitools.client.api.JawsApi
import org.openapitools.client.models.JawsAccessTokenRequestDTO
import org.openapitools.client.models.JawsAccessTokenResponseDTO

class JawsCloudDataStore(private val jawsApi: JawsApi) {
    fun requestAccessToken(jawsAccessTokenRequest: JawsAccessTokenRequestDTO): Single<JawsAccessTokenResponseDTO> {
        return jawsApi.authJawsTokensPost(jawsAccessTokenRequest)
    }
}
