package com.brinorel.feature.sharedlive.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.feature.sharedlive.SharedLiveManager
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import io.reactivex.Observable

/** What happens in the shared live: partners invited, joining, leaving, and the session's own course. */
class GetSharedLiveEventsUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val sharedLiveManager: SharedLiveManager,
) : NoParamsObservableUseCase<SharedLiveEventVM>(executor, errorMapper) {

    override fun createObservable(): Observable<SharedLiveEventVM> = sharedLiveManager.getSharedLiveEvents()
}
