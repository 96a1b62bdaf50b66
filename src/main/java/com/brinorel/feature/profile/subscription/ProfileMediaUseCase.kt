/*
 * Exposes the loader's upload status stream as a use-case observable of MediaItem upload states.
 */
package com.brinorel.feature.profile.subscription

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.work.DataLoader
import com.brinorel.work.DataLoader.UploadState
import io.reactivex.Observable

class ProfileMediaUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val loader: DataLoader<MediaItem>,
) : NoParamsObservableUseCase<UploadState<MediaItem>>(executor, errorMapper) {

    override fun createObservable(): Observable<UploadState<MediaItem>> {
        // ofType keeps only UploadState instances; the cast adds just the generic type, which is
        // unchecked at runtime.
        return loader.observeUploadStatuses().ofType(UploadState::class.java) as Observable<UploadState<MediaItem>>
    }
}
