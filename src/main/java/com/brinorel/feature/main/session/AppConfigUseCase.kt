/*
 * Loads the app configuration as a single value. The data field of the repository's response is
 * serialized into a Gson JSON tree and handed to the parser, so the parser works on a generic JSON
 * element. An exception thrown while mapping becomes the Single's error.
 */
package com.brinorel.feature.main.session

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.model.AppConfig
import com.brinorel.data.appconfig.AppConfigDataSource
import com.brinorel.data.mapper.AppConfigParser
import com.google.gson.Gson
import io.reactivex.Single

class AppConfigUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: AppConfigDataSource,
    private val appConfigDataMapper: AppConfigParser,
    private val gson: Gson
) : NoParamsSingleUseCase<AppConfig>(executor, errorMapper) {

    override fun createSingle(): Single<AppConfig> {
        return repository.getAppConfig().map { appConfigJson ->
            appConfigDataMapper.parseAppConfig(gson.toJsonTree(appConfigJson.data))
        }
    }
}
