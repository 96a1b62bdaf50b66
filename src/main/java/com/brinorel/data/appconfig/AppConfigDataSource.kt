/*
 * Contract for loading the app configuration as a Single.
 */
package com.brinorel.data.appconfig

import io.reactivex.Single
import org.openapitools.client.models.GetAppConfigResponseDTO

interface AppConfigDataSource {

    fun getAppConfig(): Single<GetAppConfigResponseDTO>
}
