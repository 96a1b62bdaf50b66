package com.brinorel.feature.profile

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher
import com.brinorel.feature.profile.editor.PerformerViewModelMapper
import com.brinorel.feature.profileimage.ProfileImageNavigator
import com.brinorel.performer.usecase.GetActivePerformerUseCase

/**
 * The main screen's profile tab: shows the active performer, again on each refresh and each time
 * the tab comes into view, and opens the profile editor, the avatar's picture list and the live show.
 */
class ProfilePresenter(
    private val getActivePerformerUseCase: GetActivePerformerUseCase,
    private val performerViewModelMapper: PerformerViewModelMapper,
    private val profileNavigator: ProfileNavigator,
    private val viewErrorMapper: ViewErrorMapper,
    private val liveStreamingNavigator: LiveStreamingServiceLauncher,
    private val profileImageNavigator: ProfileImageNavigator,
) : ProfileContract.Presenter() {

    override fun reload() {
        view?.showRefreshing()
        addDisposable(getActivePerformerUseCase.execute(onSuccess = {
            view?.hideRefreshing()
            view?.showPerformer(performerViewModelMapper.map(it))
        }, onError = {
            view?.hideRefreshing()
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    override fun onVisible() = reload()

    override fun onEditProfileClicked() {
        view?.context?.let { profileNavigator.openEditProfile(it) }
    }

    override fun onAvatarClicked() {
        view?.context?.let { profileImageNavigator.openProfileImage(it) }
    }

    override fun onGoLiveClicked() {
        view?.context?.let { liveStreamingNavigator.launchStreamScreen(it) }
    }
}
