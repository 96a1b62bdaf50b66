/*
 * Hides where an access token comes from; callers receive it as a Single.
 */
package com.brinorel.jaws.auth

import io.reactivex.Single
import org.openapitools.client.models.JawsAccessTokenDTO

interface JawsTokenProvider {
    fun getAccessToken(): Single<JawsAccessTokenDTO>
}
