/*
 * Lists the calls the main screen's presenter makes on its view, on top of LoadingView. They cover
 * the profile header, unread markers, mass-message and camera availability, logout and
 * push-subscription dialogs, upload progress and several alerts. It is only a callback surface;
 * the implementing view decides how each state is shown.
 */
package com.brinorel.feature.main

import com.brinorel.common.mvp.LoadingView
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader

interface MainView : LoadingView {

    fun setProfileName(name: String)

    fun setProfileImage(profileImage: String?)

    fun openMediaPickerDialog()

    fun openConversationMediaPicker()

    /**
     * The default is declared on the interface, so a call without an argument passes false.
     * Overriding implementations cannot declare a default of their own.
     */
    fun setNotificationUnreadVisible(isVisible: Boolean = false)

    fun setHomeUnreadVisible(isVisible: Boolean)

    fun setMassMessageVisible(isVisible: Boolean)

    fun showLogoutDialog()

    fun showLogoutInProgressDialog()

    fun showMassMessageFollowerAlert()

    fun showMassMessageLimitAlert(limitSize: Int)

    fun showStudioLoginDialog()

    fun setNotificationHistoryFilterActivated(enabled: Boolean)

    fun onUploadStatusChanged(uploadState: DataLoader.UploadState<MediaItem>)

    fun addUploadStatusView(mediaItem: MediaItem)

    fun addUploadItem(mediaStoryItemPack: MediaStoryItemPack)

    fun setMenuLoading(visible: Boolean)

    fun showPushSubscriptionConnecting()

    fun setMenuDialogEnabled(enabled: Boolean)

    fun setHomeUnreadDotVisible(visible: Boolean)

    fun showPushSubscriptionError()

    fun setCameraEnabled(enabled: Boolean)

    fun setMassMessageEnabled(enabled: Boolean)

    fun showLoadingIndeterminate()

    fun setLoadingProgress(progress: Int)

    fun handleShareResult()

    fun showStoryDeletedMessage()

    fun dismissPushSubscriptionDialog()

    fun showStatisticsUnavailableDialog()

    fun showStatisticsPerformerUnavailableDialog()

    fun hideNotificationUnread()
}
