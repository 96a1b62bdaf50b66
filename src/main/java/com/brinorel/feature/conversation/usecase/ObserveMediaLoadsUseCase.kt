/*
 * Streams upload status updates for media message packs from the data loader.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.work.DataLoader
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.media.entity.MediaMessageItemPack
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

class ObserveMediaLoadsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaMessageItemPack>
) : NoParamsObservableUseCase<DataLoader.UploadState<MediaMessageItemPack>>(executor, errorMapper) {

    override fun createObservable(): Observable<DataLoader.UploadState<MediaMessageItemPack>> {
        // ofType keeps only elements that are UploadState instances; because generics are erased,
        // it cannot check the type argument, so the MediaMessageItemPack parameter is not verified
        // at run time.
        return loader.observeUploadStatuses()
            .ofType<DataLoader.UploadState<MediaMessageItemPack>>()
    }
}
