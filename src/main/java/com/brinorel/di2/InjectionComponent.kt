/*
 * Declares the app's injection entry points by merging eleven parent interfaces and adding one
 * inject overload per target class, across many features. Each overload takes an already built
 * instance and returns nothing, so any effect lands on that instance. The compiler picks the
 * overload from the argument's static type, so the order of declarations here has no effect. The
 * list is not grouped, so related targets are cross-referenced below.
 */
package com.brinorel.di2

import com.brinorel.App
import com.brinorel.blocked.injection.BlockedUsersComponent
import com.brinorel.core.audio.AppComponent
import com.brinorel.core.di.CoreComponent
import com.brinorel.logger.wiring.LogWorkerListener
import com.brinorel.domain.di.DomainComponent
import com.brinorel.feature.awards.AwardsActivity
import com.brinorel.feature.conversation.CheckAndDeleteVoiceFilesService
import com.brinorel.feature.conversation.ConversationActivity
import com.brinorel.feature.conversation.VideoViewerActivity
import com.brinorel.feature.conversation.common.MessageItemUploadingWorker
import com.brinorel.feature.conversation.inject.VoicePlayer
import com.brinorel.feature.crop.CropActivity
import com.brinorel.feature.influencery.managehighlight.ManageHighlightActivity
import com.brinorel.feature.influencery.mystory.preview.ContentCreationActivity
import com.brinorel.feature.influencery.mystory.preview.description.ContentCreationDescriptionFragment
import com.brinorel.feature.influencery.mystory.preview.priceselector.ContentCreationPriceSelectorFragment
import com.brinorel.feature.influencery.mystory.preview.tagselector.ContentCreationTagSelectorFragment
import com.brinorel.feature.influencery.mystory.preview.typeselector.ContentCreationTypeSelectorFragment
import com.brinorel.feature.influencery.mystory.storyplayer.StoryPlayerActivity
import com.brinorel.feature.influencery.thumbnailextract.ThumbnailPickerActivity
import com.brinorel.feature.live.adminfeedback.AdminFeedbackDialog
import com.brinorel.feature.live.animation.LiveAnimationView
import com.brinorel.feature.live.battlemode.BattleModeDescriptionDialogFragment
import com.brinorel.feature.live.chat.ChatView
import com.brinorel.feature.live.chat.pager.ChatPagerView
import com.brinorel.feature.live.game.invitation.incoming.content.IncomingInvitationFragment
import com.brinorel.feature.live.game.invitation.incoming.decline.DeclineInvitationFragment
import com.brinorel.feature.live.game.invitation.send.SendInvitationFragment
import com.brinorel.feature.live.header.LiveHeaderView
import com.brinorel.feature.live.hotshow.HotShowComponent
import com.brinorel.feature.live.hotshow.content.HotShowContentFragment
import com.brinorel.feature.live.hotshow.goal.HotShowGoalView
import com.brinorel.feature.live.hotshow.length.HotShowLengthPickerFragment
import com.brinorel.feature.live.hotshow.price.HotShowPricePickerFragment
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesView
import com.brinorel.feature.live.pinnedmessages.privategame.PrivateGamePinnedMessagesView
import com.brinorel.feature.live.privatetoggle.LivePrivateToggleView
import com.brinorel.feature.live.sidecontrols.LiveSideControlsView
import com.brinorel.feature.live.statustoggle.LiveToggleView
import com.brinorel.feature.live.streaming.LiveStreamingService
import com.brinorel.feature.live.streaming.engine.StreamingEngineCallbacks
import com.brinorel.feature.live.streaming.engine.StreamingEngineComponent
import com.brinorel.feature.live.streaming.engine.StreamingEngineHolder
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivity
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.StreamPreview
import com.brinorel.feature.live.streaming.ui.error.LiveErrorScreen
import com.brinorel.feature.live.textresize.LiveTextResizeView
import com.brinorel.feature.live.vip.VipShowComponent
import com.brinorel.feature.live.vip.VipShowDescriptionFragment
import com.brinorel.feature.live.vip.VipShowPickerFragment
import com.brinorel.feature.live.vip.goal.LiveVipGoalView
import com.brinorel.feature.live.vip.settings.VipShowSettingsFragment
import com.brinorel.feature.live.watcherlist.LiveWatcherListDialog
import com.brinorel.feature.live.watcherlist.WatcherListView
import com.brinorel.feature.main.MainActivity
import com.brinorel.feature.main.MainPagerAdapter
import com.brinorel.feature.main.membersinjection.MainMenuDialog
import com.brinorel.feature.maintenance.MaintenanceActivity
import com.brinorel.feature.massmessage.MassMessageActivity
import com.brinorel.feature.massmessage.attachment.MassMessageAttachmentFragment
import com.brinorel.feature.massmessage.recipientlist.RecipientListFragment
import com.brinorel.feature.massmessage.template.MassMessageTemplateFragment
import com.brinorel.feature.mycontent.MyContentComponent
import com.brinorel.feature.mycontent.post.MyContentPostActivity
import com.brinorel.feature.mystory.MyStoryActivity
import com.brinorel.feature.mystory.UploadMyStoryActivity
import com.brinorel.feature.news.NewsActivity
import com.brinorel.feature.performer.PerformerChangeActivity
import com.brinorel.feature.performer.PerformerSelectorActivity
import com.brinorel.feature.profile.ProfileFragment
import com.brinorel.feature.profile.edit.EditProfileMcActivity
import com.brinorel.feature.profile.edit.EditProfileSubscriptionActivity
import com.brinorel.feature.profile.edit.profilebioeditor.ProfileBioEditorActivity
import com.brinorel.feature.profileimage.ProfileImageActivity
import com.brinorel.feature.profilewithhighlights.ProfileWithHighlightsFragment
import com.brinorel.feature.refer.ReferFriendActivity
import com.brinorel.feature.sharedlive.SharedLiveActivity
import com.brinorel.feature.sharedlive.SharedLiveManager
import com.brinorel.feature.sharedlive.SharedLiveService
import com.brinorel.feature.sharedlive.invite.SharedLiveInviteFragment
import com.brinorel.feature.splash.SplashActivity
import com.brinorel.feature.threads.list.message.MessageThreadsFragment
import com.brinorel.feature.threads.list.recommended.RecommendedFragment
import com.brinorel.feature.threads.newmessage.NewMessageActivity
import com.brinorel.feature.threads.root.RootThreadsComponent
import com.brinorel.feature.videocall.VideoCallActivity
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.feature.videocall.VideoCallService
import com.brinorel.feature.welcome.WelcomeBackActivity
import com.brinorel.feature.welcomemessageeditor.WelcomeMessageEditorActivity
import com.brinorel.firebase.BrinoRelFirebaseMessagingService
import com.brinorel.login.injection.LoginComponent
import com.brinorel.notification.DirectReplyReceiver
import com.brinorel.notification.NotificationUploadCenter
import com.brinorel.notification.StreamEndingWorker
import com.brinorel.notificationhistory.injection.ActivityComponent
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.signalling.SessionNotifier
import com.brinorel.signalling.SessionStarter
import com.brinorel.signalling.SharedLiveSession
import com.brinorel.signalling.SignallingClient
import com.brinorel.socket.inject.SocketComponent
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.ui.injection.UiComponent
import com.brinorel.ui.view.VipShowCurrencySettingView
import com.brinorel.ui.view.priceselector.BasePriceSelector
import com.brinorel.ui.view.priceselector.PriceView
import com.brinorel.ui.view.surprise.VideoCallSurpriseView

/**
 * An implementation must supply every method declared here and in all eleven parents. A member
 * with the same signature in two parents counts as one and needs one implementation.
 */
interface InjectionComponent :
    AppComponent,
    DomainComponent,
    CoreComponent,
    SettingsFragmentInjector,
    BlockedUsersComponent,
    LogWorkerListener,
    StatisticsComponent,
    ActivityComponent,
    SocketComponent,
    LoginComponent,
    UiComponent {

    /**
     * Signalling targets are scattered: SessionStarter here, with SignallingClient,
     * SharedLiveSession and SessionNotifier further down, all from the signalling package.
     */
    fun inject(sessionStarter: SessionStarter)

    /**
     * From the threads feature, like RecommendedFragment, MessageThreadsFragment and
     * RootThreadsComponent below.
     */
    fun inject(newMessageActivity: NewMessageActivity)

    /**
     * IncomingInvitationFragment, DeclineInvitationFragment and SendInvitationFragment each need
     * their own overload. A value typed only as a common supertype matches none of these three.
     */
    fun inject(incomingInvitationFragment: IncomingInvitationFragment)

    /**
     * One of the hotshow targets; HotShowPricePickerFragment, HotShowContentFragment,
     * HotShowGoalView and HotShowComponent are declared separately below.
     */
    fun inject(hotShowLengthPickerFragment: HotShowLengthPickerFragment)

    fun inject(welcomeMessageEditorActivity: WelcomeMessageEditorActivity)

    /**
     * Profile targets span several packages: ProfileWithHighlightsFragment, ProfileImageActivity,
     * EditProfileMcActivity, EditProfileSubscriptionActivity and ProfileBioEditorActivity each
     * have their own overload.
     */
    fun inject(profileFragment: ProfileFragment)

    /**
     * The main feature also lists MainPagerAdapter and MainMenuDialog, the latter from its
     * membersinjection subpackage.
     */
    fun inject(mainActivity: MainActivity)

    fun inject(recommendedFragment: RecommendedFragment)

    /**
     * Mass message screens: MassMessageAttachmentFragment, MassMessageTemplateFragment and
     * RecipientListFragment are declared apart from this one.
     */
    fun inject(massMessageActivity: MassMessageActivity)

    /**
     * Video call targets VideoCallService, VideoCallActivity and VideoCallSurpriseView, from
     * ui.view.surprise, also appear below.
     */
    fun inject(videoCallManager: VideoCallManager)

    fun inject(brinoRelFirebaseMessagingService: BrinoRelFirebaseMessagingService)

    /**
     * VIP show targets are VipShowComponent, VipShowDescriptionFragment, VipShowPickerFragment,
     * VipShowSettingsFragment and VipShowCurrencySettingView, the last from ui.view.
     */
    fun inject(liveVipGoalView: LiveVipGoalView)

    fun inject(checkAndDeleteVoiceFilesService: CheckAndDeleteVoiceFilesService)

    fun inject(editProfileSubscriptionActivity: EditProfileSubscriptionActivity)

    /**
     * Streaming targets also include StreamingEngineComponent, StreamingEngineHolder,
     * StreamingEngineCallbacks, PrivateLiveStreamingActivity, LiveLoadingView, StreamPreview and
     * LiveErrorScreen.
     */
    fun inject(liveStreamingService: LiveStreamingService)

    fun inject(videoCallService: VideoCallService)

    /**
     * Shared live targets are SharedLiveManager, SharedLiveService and SharedLiveInviteFragment,
     * plus SharedLiveSession from signalling.
     */
    fun inject(sharedLiveActivity: SharedLiveActivity)

    fun inject(welcomeBackActivity: WelcomeBackActivity)

    fun inject(pinnedMessagesView: PinnedMessagesView)

    fun inject(splashActivity: SplashActivity)

    fun inject(maintenanceActivity: MaintenanceActivity)

    /**
     * Conversation feature targets include ConversationActivity, VideoViewerActivity,
     * CheckAndDeleteVoiceFilesService and VoicePlayer, the last from its inject subpackage.
     */
    fun inject(messageItemUploadingWorker: MessageItemUploadingWorker)

    fun inject(conversationActivity: ConversationActivity)

    /**
     * Takes the nested NotificationReceiver, not NotificationUploadCenter itself; an instance of
     * the outer class does not match this overload.
     */
    fun inject(notificationReceiver: NotificationUploadCenter.NotificationReceiver)

    fun inject(liveAnimationView: LiveAnimationView)

    fun inject(messageThreadsFragment: MessageThreadsFragment)

    fun inject(watcherListView: WatcherListView)

    fun inject(massMessageAttachmentFragment: MassMessageAttachmentFragment)

    fun inject(awardsActivity: AwardsActivity)

    fun inject(performerSelectorActivity: PerformerSelectorActivity)

    fun inject(sharedLiveInviteFragment: SharedLiveInviteFragment)

    fun inject(mainMenuDialog: MainMenuDialog)

    /**
     * Several targets named Component, namely this one, StreamingEngineComponent,
     * VipShowComponent, HotShowComponent and MyContentComponent, are passed in as instances. None
     * of them is among the parents this interface extends.
     */
    fun inject(rootThreadsComponent: RootThreadsComponent)

    fun inject(streamingEngineComponent: StreamingEngineComponent)

    fun inject(uploadMyStoryActivity: UploadMyStoryActivity)

    fun inject(vipShowSettingsFragment: VipShowSettingsFragment)

    /**
     * This dialog and WatcherListView, declared earlier, come from the same watcherlist package
     * and need separate overloads.
     */
    fun inject(liveWatcherListDialog: LiveWatcherListDialog)

    /**
     * Influencer content targets are declared separately: ContentCreationActivity, its type, tag,
     * price and description fragments, StoryPlayerActivity and ThumbnailPickerActivity.
     */
    fun inject(manageHighlightActivity: ManageHighlightActivity)

    /**
     * Kept separate from PinnedMessagesView. If this class is a subclass of that view, this more
     * specific overload is the one chosen for it.
     */
    fun inject(privateGamePinnedMessagesView: PrivateGamePinnedMessagesView)

    fun inject(declineInvitationFragment: DeclineInvitationFragment)

    fun inject(sharedLiveManager: SharedLiveManager)

    fun inject(vipShowDescriptionFragment: VipShowDescriptionFragment)

    fun inject(hotShowPricePickerFragment: HotShowPricePickerFragment)

    /**
     * The same holds for ChatPagerView and ChatView: each has its own overload, and the most
     * specific static type wins.
     */
    fun inject(chatPagerView: ChatPagerView)

    fun inject(livePrivateToggleView: LivePrivateToggleView)

    fun inject(chatView: ChatView)

    fun inject(storyPlayerActivity: StoryPlayerActivity)

    fun inject(referFriendActivity: ReferFriendActivity)

    fun inject(contentCreationActivity: ContentCreationActivity)

    fun inject(liveLoadingView: LiveLoadingView)

    fun inject(contentCreationDescriptionFragment: ContentCreationDescriptionFragment)

    fun inject(liveErrorScreen: LiveErrorScreen)

    fun inject(massMessageTemplateFragment: MassMessageTemplateFragment)

    fun inject(vipShowComponent: VipShowComponent)

    fun inject(streamEndingWorker: StreamEndingWorker)

    fun inject(newsActivity: NewsActivity)

    fun inject(videoCallSurpriseView: VideoCallSurpriseView)

    fun inject(cropActivity: CropActivity)

    /**
     * Any subclass of BasePriceSelector that has no overload of its own resolves here. PriceView,
     * if it extends BasePriceSelector, goes to its own overload below.
     */
    fun inject(basePriceSelector: BasePriceSelector)

    fun inject(priceView: PriceView)

    fun inject(videoViewerActivity: VideoViewerActivity)

    fun inject(liveHeaderView: LiveHeaderView)

    fun inject(liveSideControlsView: LiveSideControlsView)

    fun inject(vipShowCurrencySettingView: VipShowCurrencySettingView)

    /**
     * App comes from the root package, the only target here outside a com.brinorel subpackage.
     */
    fun inject(app: App)

    /**
     * Paired with PerformerSelectorActivity from the same performer package.
     */
    fun inject(performerChangeActivity: PerformerChangeActivity)

    fun inject(streamingEngineCallbacks: StreamingEngineCallbacks)

    /**
     * Notification package targets are this one, StreamEndingWorker and
     * NotificationUploadCenter.NotificationReceiver.
     */
    fun inject(directReplyReceiver: DirectReplyReceiver)

    /**
     * Comes from the mystory feature, as does UploadMyStoryActivity. The influencery.mystory
     * targets belong to a different package.
     */
    fun inject(myStoryActivity: MyStoryActivity)

    fun inject(adminFeedbackDialog: AdminFeedbackDialog)

    /**
     * Live control views LivePrivateToggleView, LiveSideControlsView, LiveHeaderView and
     * LiveTextResizeView each sit in their own live subpackage.
     */
    fun inject(liveToggleView: LiveToggleView)

    fun inject(thumbnailPickerActivity: ThumbnailPickerActivity)

    fun inject(hotShowComponent: HotShowComponent)

    fun inject(hotShowGoalView: HotShowGoalView)

    fun inject(profileImageActivity: ProfileImageActivity)

    /**
     * With MyContentPostActivity below, these are the mycontent feature's two targets.
     */
    fun inject(myContentComponent: MyContentComponent)

    fun inject(profileWithHighlightsFragment: ProfileWithHighlightsFragment)

    fun inject(battleModeDescriptionDialogFragment: BattleModeDescriptionDialogFragment)

    fun inject(streamPreview: StreamPreview)

    fun inject(signallingClient: SignallingClient)

    fun inject(contentCreationTagSelectorFragment: ContentCreationTagSelectorFragment)

    fun inject(profileBioEditorActivity: ProfileBioEditorActivity)

    fun inject(sharedLiveSession: SharedLiveSession)

    fun inject(streamingEngineHolder: StreamingEngineHolder)

    fun inject(contentCreationTypeSelectorFragment: ContentCreationTypeSelectorFragment)

    fun inject(sendInvitationFragment: SendInvitationFragment)

    fun inject(privateLiveStreamingActivity: PrivateLiveStreamingActivity)

    fun inject(videoCallActivity: VideoCallActivity)

    fun inject(recipientListFragment: RecipientListFragment)

    fun inject(voicePlayer: VoicePlayer)

    fun inject(myContentPostActivity: MyContentPostActivity)

    fun inject(hotShowContentFragment: HotShowContentFragment)

    fun inject(sessionNotifier: SessionNotifier)

    fun inject(mainPagerAdapter: MainPagerAdapter)

    fun inject(editProfileMcActivity: EditProfileMcActivity)

    fun inject(vipShowPickerFragment: VipShowPickerFragment)

    fun inject(liveTextResizeView: LiveTextResizeView)

    fun inject(sharedLiveService: SharedLiveService)

    /**
     * A new target is added as one more overload anywhere in this body. Declaring a parameter type
     * that already has an overload here is a conflicting-overloads compile error.
     */
    fun inject(contentCreationPriceSelectorFragment: ContentCreationPriceSelectorFragment)

}
