/*
 * Exposes ProfilePictureSource's upload status updates as a parameterless Observable use case. The
 * statuses published by UploadProfilePictureUseCase in this document are STARTED, ERROR and
 * COMPLETE.
 */
package com.brinorel.feature.profileimage.upload

import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsObservableUseCase
import com.brinorel.data.model.ProfilePictureUploadData
import io.reactivex.Observable

class ObserveUploadStatusUseCase(
	errorMapper: ErrorMapper,
	executor: UseCaseExecutor,
	private val repository: ProfilePictureSource
) : NoParamsObservableUseCase<ProfilePictureUploadData>(executor, errorMapper) {
	override fun createObservable(): Observable<ProfilePictureUploadData> {
		return repository.getUploadStatusUpdates()
	}
}
