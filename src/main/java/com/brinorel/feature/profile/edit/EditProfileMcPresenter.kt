/*
 * Presenter for the model-center edit screen. It passes most dependencies to the shared
 * EditProfilePresenter and adds loading of the active performer when created. It shows the loading
 * indicator first. On success it maps the response with performerVmMapper and passes it to
 * applyPerformer. On failure it hides the loading indicator and shows the error mapped by
 * viewErrorMapper.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.profile.edit.rejected.crop.RejectedPictureMapper
import com.brinorel.feature.profile.editor.PerformerViewModelMapper
import com.brinorel.feature.profile.subscription.ProfileMediaUseCase
import com.brinorel.feature.profile.subscription.ProfileSetupUseCase
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.upload.CancelUploadUseCase
import com.brinorel.feature.profileimage.upload.GetProfilePicturesUseCase
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.performer.usecase.GetActivePerformerUseCase
import javax.inject.Inject

class EditProfileMcPresenter @Inject constructor(
        private val getActivePerformerUseCase: GetActivePerformerUseCase,
        private val viewErrorMapper: ViewErrorMapper,
        private val performerVmMapper: PerformerViewModelMapper,
        updateProfileUseCase: ProfileSetupUseCase,
        profileNavigator: ProfileNavigator,
        featureConfigHelper: RemoteConfigManager,
        getProfileImagesUseCase: GetProfilePicturesUseCase,
        getProfilePictureUploadStatusUseCase: ProfileMediaUseCase,
        deleteProfileImageUseCase: CancelUploadUseCase,
        profileImageItemMapper: ProfilePictureMapper,
        rejectedPictureMapper: RejectedPictureMapper,
        sessionPersistenceHelper: SessionPersistenceHelper
) : EditProfilePresenter<EditProfileScreen>(viewErrorMapper, updateProfileUseCase, profileNavigator, featureConfigHelper, getProfileImagesUseCase, getProfilePictureUploadStatusUseCase, deleteProfileImageUseCase, profileImageItemMapper, rejectedPictureMapper, sessionPersistenceHelper), EditProfilePresenterContract {
    /**
     * The base create runs first, so its setup happens before the performer request starts.
     */
    override fun create() {
        super.create()
        this.view?.showLoading()
        // The request is registered through addDisposable so the base presenter can dispose of it.
        // Calls to view use ?. and are skipped when no view is attached.
        this.addDisposable(getActivePerformerUseCase.execute(onSuccess = { response ->
            this@EditProfileMcPresenter.applyPerformer(this@EditProfileMcPresenter.performerVmMapper.map(response))
        }) { error ->
            this@EditProfileMcPresenter.view?.hideLoading()
            this@EditProfileMcPresenter.view?.showError(this@EditProfileMcPresenter.viewErrorMapper.map(error))
        })
    }
}
