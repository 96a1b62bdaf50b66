package com.brinorel.settings.messenger.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.videocall.base.BaseVideoCallUseCase
import io.reactivex.Observable

/**
 * Whether the messenger settings can be opened: the active performer, as last read, has a message
 * price to change.
 */
class GetMessengerFeatureStatusUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : BaseVideoCallUseCase(errorMapper, executor) {

    override fun createObservable(): Observable<Boolean> =
        Observable.fromCallable { sessionPersistenceHelper.getPerformerPricing()?.message?.price != null }
}
