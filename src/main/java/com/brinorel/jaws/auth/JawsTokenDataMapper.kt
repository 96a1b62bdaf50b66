/*
 * Unwraps a token response to its data payload, as an RxJava map function that callers can reuse.
 */
package com.brinorel.jaws.auth

import io.reactivex.functions.Function
import org.openapitools.client.models.JawsAccessTokenDTO
import org.openapitools.client.models.JawsAccessTokenResponseDTO

class JawsTokenDataMapper : Function<JawsAccessTokenResponseDTO, JawsAccessTokenDTO> {
    companion object {
        val instance = JawsTokenDataMapper()
    }

    override fun apply(t: JawsAccessTokenResponseDTO): JawsAccessTokenDTO {
        return extractData(t)
    }

    fun extractData(it: JawsAccessTokenResponseDTO): JawsAccessTokenDTO {
        // A null data field throws NullPointerException, which inside Single.map reaches the
        // subscriber as an error.
        return it.data!!
    }

}
