/*
 * A Retrofit call that fetches the predefined messages for one language, sent as the language
 * query parameter.
 */
package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.PredefinedMessageResponseDTO
import retrofit2.http.GET
import retrofit2.http.Query

interface PredefinedMessageApi {
    /**
     * The predefined chat lines in one language.
     */
    @GET("v1/predefined-message-translations")
    fun v1PredefinedMessageTranslationsGet(@Query("language") language: String): Single<PredefinedMessageResponseDTO>
}
