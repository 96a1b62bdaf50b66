package com.brinorel.feature.profile

import com.brinorel.core.presenter.CorePresenter

/** What the profile tab asks of its presenter. */
interface ProfileContract {

    abstract class Presenter : CorePresenter<ProfileView>() {

        abstract fun onAvatarClicked()

        abstract fun reload()

        abstract fun onEditProfileClicked()

        abstract fun onGoLiveClicked()

        /** The tab became the one the pager shows. */
        abstract fun onVisible()
    }
}
