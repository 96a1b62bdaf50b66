/*
 * Passes the string parameter and true to ProfilePictureSource.updatePictureSelection. It hands
 * the resulting Completable to the UseCase base, which runs it with the given executor and error
 * mapper.
 */
package com.brinorel.feature.profileimage.upload

import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import io.reactivex.Completable

class DeleteProfilePictureUseCase(
	errorMapper: ErrorMapper,
	executor: UseCaseExecutor,
	private val repository: ProfilePictureSource
) : UseCase<String>(executor, errorMapper) {

	override fun createCompletable(params: String): Completable {
		return repository.updatePictureSelection(params, true)
	}

}
