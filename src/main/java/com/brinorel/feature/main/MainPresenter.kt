package com.brinorel.feature.main

import android.app.Activity
import com.brinorel.SystemShareManager
import com.brinorel.config.MediaUtils
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.core.domain.usecase.execute
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.data.pushsubscription.PushSubscriptionManager
import com.brinorel.feature.mystory.upload.StoryItemUploadUseCase
import com.brinorel.feature.mystory.upload.StoryLoadUseCase
import com.brinorel.work.DataLoader
import com.brinorel.feature.main.session.LoadingFinishedUseCase
import com.brinorel.feature.main.session.LogoutUseCase
import com.brinorel.feature.awards.AwardsNavigator
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.feature.massmessage.MassMessageNavigator
import com.brinorel.feature.massmessage.usecase.GetMassMessageLimitUseCase
import com.brinorel.feature.news.NewsRouter
import com.brinorel.feature.performer.PerformerNavigatorImpl
import com.brinorel.login2.LoginNavigator
import com.brinorel.navigation.SettingsNavigator
import com.brinorel.n.k.push.PushSubscriptionService
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.performer.usecase.GetActivePerformerUseCase
import org.openapitools.client.models.MyStoryItemRequestDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * The main screen's shell. The contract's entries are the slots the screen calls for its controls:
 * the menu's logout asks [onStart] (and warns while uploads still run), its confirmation calls
 * [onStop]; the terms entry calls [logout], the support chat's enter [openStatistics], refer a
 * friend [refreshData], settings [checkAppConfig], change account [openNotifications], info and
 * news [onPause]; the contest icon calls [onCreate], the push subscription error's support chat
 * [loadProfile] and its retry [loadNotifications] (the dialog shows while the last push subscription
 * failed), the statistics tab while statistics are not allowed [openSettings], the mass message
 * icon [onDestroy] (its picture comes back through [uploadFile]); the profile tab's selection
 * [openGallery] and a pull to refresh [openCamera] show the active performer; the camera tab's
 * picture or video for a story comes back through [shareFile], a file shared into a message through
 * [saveFile]. Entries whose screens belong to the other story and notification features open
 * nothing yet.
 */
class MainPresenter(
    private val loadingFinishedUseCase: LoadingFinishedUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val loginNavigator: LoginNavigator,
    private val mainNavigator: MainNavigator,
    private val settingsNavigator: SettingsNavigator,
    private val newsRouter: NewsRouter,
    private val performerNavigator: PerformerNavigatorImpl,
    private val awardsNavigator: AwardsNavigator,
    private val getMassMessageLimitUseCase: GetMassMessageLimitUseCase,
    private val massMessageNavigator: MassMessageNavigator,
    private val featureConfigHelper: RemoteConfigManager,
    private val getActivePerformerUseCase: GetActivePerformerUseCase,
    private val storyNavigator: StoryNavigator,
    private val storyLoadUseCase: StoryLoadUseCase,
    private val storyItemUploadUseCase: StoryItemUploadUseCase,
    private val pushSubscriptionManager: PushSubscriptionManager,
    private val pushSubscriptionService: PushSubscriptionService,
    private val conversationNavigator: ConversationNavigator,
    private val systemShareManager: SystemShareManager,
) : MainContract.Presenter() {

    /** The push subscription's retry that runs; a new one replaces it. */
    private var pushRetry: Disposable? = null

    /** Set by the mass message icon: the media picker it opens picks the message's picture. */
    private var massMessagePicking = false

    /**
     * The mass message icon shows while the feature is on. A file shared into the app on its way
     * in is handled. A story upload that ends shows its card: one that succeeded for a while, one
     * that failed until it is retried or closed.
     */
    override fun create() {
        view?.setMassMessageEnabled(featureConfigHelper.isMassMessagingEnabled())
        if (systemShareManager.shareMode != SystemShareManager.ShareMode.DISABLED) view?.handleShareResult()
        addDisposable(storyLoadUseCase.execute(onNext = { state ->
            when (state) {
                is DataLoader.UploadState.Success -> view?.addUploadStatusView(state.pack.mediaItem)
                is DataLoader.UploadState.Error -> view?.addUploadItem(state.pack)
                is DataLoader.UploadState.Loading -> Unit
            }
        }))
        addDisposable(pushSubscriptionManager.observeState().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                PushSubscriptionManager.State.FAILED -> view?.showPushSubscriptionError()
                PushSubscriptionManager.State.SUBSCRIBED -> view?.dismissPushSubscriptionDialog()
                else -> Unit
            }
        })
    }

    /** The menu's logout: confirms, warning when uploads have not ended. */
    override fun requestLogout() {
        loadingFinishedUseCase.execute(
            { unfinished -> if (unfinished) view?.showLogoutInProgressDialog() else view?.showLogoutDialog() },
            { view?.showLogoutDialog() })
    }

    /**
     * The confirmed logout. The session ends and login opens whatever the server answered; the
     * tokens stay valid for the account that welcome back offers (its own logout revokes them).
     */
    override fun logout() {
        val context = view?.context ?: return
        view?.showLoadingIndeterminate()
        logoutUseCase.execute(onSuccess = { loginNavigator.navigateToLogin(context) },
            onError = { loginNavigator.navigateToLogin(context) })
    }

    /** The menu's terms and conditions. */
    override fun openTermsAndConditions() {
        view?.context?.let { loginNavigator.navigateToRegistration(it) }
    }

    /** The support chat's enter: its web page, behind the web login. */
    override fun openSupportChat() {
        view?.context?.let { mainNavigator.openLogin(it) }
    }

    /** The menu's refer a friend. */
    override fun openReferFriend() {
        view?.context?.let { mainNavigator.openReferFriend(it) }
    }

    /** The push subscription error's support chat: its web page, behind the web login. */
    override fun openPushErrorSupportChat() {
        view?.context?.let { mainNavigator.openLogin(it) }
    }

    /** The push subscription error's retry: subscribes again while the screen says that it connects. */
    override fun retryPushSubscription() {
        view?.showPushSubscriptionConnecting()
        pushRetry?.dispose()
        pushRetry = pushSubscriptionService.subscribeMeToPush().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { view?.showPushSubscriptionError() }).also { addDisposable(it) }
    }

    /** The profile tab selected: the performer's name on the bar and in the menu, its picture on the tab. */
    override fun onProfileTabSelected() = showActivePerformer()

    /** Pull to refresh on a tab: the performer read again. */
    override fun refreshPerformer() = showActivePerformer()

    private fun showActivePerformer() {
        addDisposable(getActivePerformerUseCase.execute(onSuccess = { performer ->
            view?.setProfileName(performer.displayName ?: performer.screenName.orEmpty())
            view?.setProfileImage(MediaUtils.getBigProfilePictureUrl(performer))
        }))
    }

    /** The statistics tab touched while the performer may not see statistics. */
    override fun showStatisticsUnavailable() {
        view?.showStatisticsUnavailableDialog()
    }

    /** The menu's settings. */
    override fun openSettings() {
        view?.context?.let { settingsNavigator.launch(it) }
    }

    /** The menu's change account: the performer change screen. */
    override fun openChangeAccount() {
        view?.context?.let { performerNavigator.openChangeActivity(it) }
    }

    /**
     * The media picker's workflow: a picture for the mass message that asked for one, else (the
     * camera tab) a story item.
     */
    override fun selectFragmentForPage(listener: (BaseMediaPickerActivity.WorkflowType, StoryItemTypeEnumDTO) -> Unit) {
        if (massMessagePicking) {
            massMessagePicking = false
            listener(BaseMediaPickerActivity.WorkflowType.CONTENT, StoryItemTypeEnumDTO.IMAGE)
        } else {
            listener(BaseMediaPickerActivity.WorkflowType.STORY, StoryItemTypeEnumDTO.IMAGE)
        }
    }

    /** The contest icon: the awards screen. */
    override fun openAwards() {
        view?.context?.let { awardsNavigator.openAwardsActivity(it) }
    }

    override fun openNotificationHistoryFilters() = Unit

    /** The menu's info and news. */
    override fun openNews() {
        view?.context?.let { newsRouter.openNews(it) }
    }

    /**
     * The mass message icon: a performer without enough followers or with no sends left is told
     * so; otherwise the media picker opens for the message's picture.
     */
    override fun openMassMessage() {
        addDisposable(getMassMessageLimitUseCase.execute(onSuccess = { limit ->
            when {
                limit.noneAllowed -> view?.showMassMessageFollowerAlert()
                limit.limitReached -> view?.showMassMessageLimitAlert(limit.limit)
                else -> {
                    massMessagePicking = true
                    view?.openMediaPickerDialog()
                }
            }
        }))
    }

    /** A file shared into a message: the new message screen, where its recipient is picked. */
    override fun saveFile(file: File) {
        view?.context?.let { conversationNavigator.openNewMessage(it) }
    }

    /** A valid file picked for a story: the upload screen, where it is posted free or premium. */
    override fun shareFile(file: File, freeStoryVisible: Boolean, privateStoryVisible: Boolean) {
        if (freeStoryVisible || privateStoryVisible) (view?.context as? Activity)?.let { storyNavigator.openUploadStory(it, UPLOAD_STORY_REQUEST, file) }
    }

    /** A picture picked for content: the mass message screen sends it. */
    override fun uploadFile(file: File) {
        view?.context?.let { massMessageNavigator.startActivity(it, file) }
    }

    /** A failed story upload's retry: the story item [position] names uploads its media again. */
    override fun publishStory(mediaItem: MediaItem, position: Int?, privacy: MyStoryItemRequestDTO.Privacy?) {
        position ?: return
        storyItemUploadUseCase.updateParams(MediaStoryItemPack(mediaItem, position, privacy))
        addDisposable(storyItemUploadUseCase.execute())
    }

    private companion object {
        const val UPLOAD_STORY_REQUEST = 100
    }

    override fun release() {
        loadingFinishedUseCase.dispose()
        super.release()
    }
}
