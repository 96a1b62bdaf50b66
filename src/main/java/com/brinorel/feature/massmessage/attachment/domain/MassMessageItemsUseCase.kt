/*
 * Exposes the loader's stream of upload states as a use case that takes no parameters.
 * createObservable keeps only the items of observeUploadStatuses that are DataLoader.UploadState
 * instances and drops the rest. It then casts the stream to the packed-item type; because of
 * erasure, that type argument is not checked at runtime.
 */
package com.brinorel.feature.massmessage.attachment.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.work.DataLoader
import io.reactivex.Observable

class MassMessageItemsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaMassMessageItemPack>
) : NoParamsObservableUseCase<DataLoader.UploadState<MediaMassMessageItemPack>>(executor, errorMapper) {

    override fun createObservable(): Observable<DataLoader.UploadState<MediaMassMessageItemPack>> =
        loader.observeUploadStatuses()
                .ofType(DataLoader.UploadState::class.java)
                as Observable<DataLoader.UploadState<MediaMassMessageItemPack>>
}
