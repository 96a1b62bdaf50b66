/*
 * Builds a token request from the stored member id, sends it through the cloud data store and
 * unwraps the response with the shared mapper.
 */
package com.brinorel.jaws.auth

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.models.JawsAccessTokenDTO
import org.openapitools.client.models.JawsAccessTokenRequestDTO
import org.openapitools.client.models.JawsAccessTokenRequestDataDTO

class JawsTokenRepository(private val jawsCloudDataStore: JawsCloudDataStore,
                          private val sessionPersistenceHelper: SessionPersistenceHelper)
    : JawsTokenProvider {
    override fun getAccessToken(): Single<JawsAccessTokenDTO> {
        // getMemberId is read when getAccessToken is called, not when the Single is subscribed, so
        // resubscribing the same Single reuses that id.
        return jawsCloudDataStore.requestAccessToken(JawsAccessTokenRequestDTO(JawsAccessTokenRequestDataDTO(sessionPersistenceHelper.getMemberId())))
                .map(JawsTokenDataMapper.instance)
    }
}
