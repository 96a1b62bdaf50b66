/*
 * Implements AppConfigDataSource by delegating straight to AppConfigCloudDataStore, with no
 * caching.
 */
package com.brinorel.data.appconfig

import io.reactivex.Single
import org.openapitools.client.models.GetAppConfigResponseDTO

class AppConfigRepository(private val appConfigCloudDataStore: AppConfigCloudDataStore) : AppConfigDataSource {

    override fun getAppConfig(): Single<GetAppConfigResponseDTO> = appConfigCloudDataStore.getAppConfig()
}
