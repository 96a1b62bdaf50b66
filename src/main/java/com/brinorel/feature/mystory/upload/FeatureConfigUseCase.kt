/*
 * Exposes progress events of type MediaUploadProgress from the app-wide event bus as a
 * parameterless observable use case; subscribers receive whatever the bus emits for that class,
 * filtered by type only.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.config.EventBus
import com.brinorel.config.MediaUploadProgress
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import io.reactivex.Observable

class FeatureConfigUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor
) : NoParamsObservableUseCase<MediaUploadProgress>(executor, errorMapper) {

    override fun createObservable(): Observable<MediaUploadProgress> {
        return EventBus.observeEvents(MediaUploadProgress::class.java)
    }
}
