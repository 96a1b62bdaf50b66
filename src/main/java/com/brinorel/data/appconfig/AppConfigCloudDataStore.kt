/*
 * Fetches the app configuration from ApplicationConfigApi for the Android platform.
 */
package com.brinorel.data.appconfig

import io.reactivex.Single
import org.openapitools.client.api.ApplicationConfigApi
import org.openapitools.client.models.GetAppConfigResponseDTO
import org.openapitools.client.models.TokenPushSubscriptionRequestDataDTO

class AppConfigCloudDataStore(private val applicationConfigApi: ApplicationConfigApi) {

    fun getAppConfig(): Single<GetAppConfigResponseDTO> =
        applicationConfigApi.v1AppConfigPlatformGet(
            TokenPushSubscriptionRequestDataDTO.Platform.ANDROID.value
        )
}
