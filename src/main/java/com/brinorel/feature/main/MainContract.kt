/*
 * Declares the presenter contract for the main screen: an abstract CorePresenter bound to
 * MainView, with methods for the navigation menu, push subscription recovery, logout, and the
 * save, share, upload and publish steps for picked media. Implementations update the screen
 * through MainView. This file holds no state and sets no call order.
 */
package com.brinorel.feature.main

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.feed.content.BaseMediaPickerActivity
import java.io.File
import org.openapitools.client.models.MyStoryItemRequestDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

interface MainContract {

    abstract class Presenter : CorePresenter<MainView>() {

        abstract fun openPushErrorSupportChat()

        abstract fun retryPushSubscription()

        abstract fun openReferFriend()

        abstract fun onProfileTabSelected()

        abstract fun refreshPerformer()

        abstract fun showStatisticsUnavailable()

        abstract fun openSettings()

        abstract fun openTermsAndConditions()

        abstract fun openChangeAccount()

        abstract fun openSupportChat()

        /**
         * The chosen workflow type and story item type come back through the listener, not as a
         * return value. The caller gets them only when the implementation invokes the listener.
         */
        abstract fun selectFragmentForPage(listener: (BaseMediaPickerActivity.WorkflowType, StoryItemTypeEnumDTO) -> Unit)

        abstract fun openAwards()

        abstract fun openNotificationHistoryFilters()

        abstract fun openNews()

        abstract fun requestLogout()

        abstract fun logout()

        abstract fun openMassMessage()

        abstract fun saveFile(file: File)

        abstract fun shareFile(file: File, freeStoryVisible: Boolean, privateStoryVisible: Boolean)

        abstract fun uploadFile(file: File)

        abstract fun publishStory(mediaItem: MediaItem, position: Int?, privacy: MyStoryItemRequestDTO.Privacy?)
    }
}
