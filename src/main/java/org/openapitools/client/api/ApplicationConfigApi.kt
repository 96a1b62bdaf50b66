/*
 * A Retrofit interface with one call that fetches the app configuration, with the platform string
 * placed as a URL path segment.
 */
package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.GetAppConfigResponseDTO
import retrofit2.http.GET
import retrofit2.http.Path

interface ApplicationConfigApi {
    /**
     * The app configuration for a platform ("android").
     */
    @GET("v1/app-config/{platform}")
    fun v1AppConfigPlatformGet(@Path("platform") platform: String): Single<GetAppConfigResponseDTO>
}
