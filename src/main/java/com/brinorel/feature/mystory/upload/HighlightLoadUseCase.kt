/*
 * Streams upload states from the highlight loader. ofType keeps only emissions that are
 * UploadState instances and drops anything else the loader emits, and the cast then restores the
 * generic pack type, which ofType cannot check at runtime.
 */
package com.brinorel.feature.mystory.upload

import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import io.reactivex.Observable

class HighlightLoadUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val highlightLoader: DataLoader<MediaMessageItemPack>
) : NoParamsObservableUseCase<DataLoader.UploadState<MediaMessageItemPack>>(executor, errorMapper) {

    override fun createObservable(): Observable<DataLoader.UploadState<MediaMessageItemPack>> {
        return highlightLoader.observeUploadStatuses().ofType(DataLoader.UploadState::class.java)
            as Observable<DataLoader.UploadState<MediaMessageItemPack>>
    }
}
