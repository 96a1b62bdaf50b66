package com.brinorel.videocall.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.session.AppConfigHelper
import com.brinorel.videocall.base.BaseVideoCallToggleUseCase
import io.reactivex.Observable

/**
 * Whether the app offers video calls at all: the switch in the app config saved at start; a config
 * that doesn't say turns them off.
 */
class GetVideoCallFeatureStatusUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val appConfigHelper: AppConfigHelper
) : BaseVideoCallToggleUseCase(errorMapper, executor) {

    override fun createObservable(): Observable<Boolean> =
        Observable.fromCallable { appConfigHelper.getAppConfig()?.common?.videoCall?.enabled == true }
}
