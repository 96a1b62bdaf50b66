/*
 * Builds the app's object graph by hand. Each shared service is a lazy property, created on its
 * first read under Kotlin's default synchronized lazy and then kept for as long as the graph
 * lives. Each fun that returns a use case, mapper or navigator builds a new object on every call.
 * Construction runs from gson and the context-backed helpers, through two OkHttp clients and the
 * single Retrofit instance, which every API interface here is created from, down to repositories,
 * upload loaders and use cases. Screens, views, services and WorkManager workers pass themselves
 * to the inject overloads, which write graph objects into their fields, directly or through
 * members injectors, and often build a fresh presenter. Two mutable fields,
 * contentCreationConnector and hotShowConnector, carry state from one injection to the next, so
 * the order in which related screens are injected matters.
 */
package com.brinorel.di2

import com.brinorel.feature.live.watcherlist.WatcherListPresenter
import com.brinorel.feature.live.watcherlist.member.WatcherMemberMapper as WatcherRowMapper
import com.brinorel.domain.live.usecase.KickMemberUseCase
import com.brinorel.domain.live.usecase.BanMemberUseCase
import com.brinorel.di.LoggerModule
import com.brinorel.data.logger.SharedLiveLogManager
import com.brinorel.feature.sharedlive.SharedLiveRepositoryFactory
import com.brinorel.feature.sharedlive.SharedLiveActivityMembersInjector
import com.brinorel.feature.sharedlive.SharedLivePresenter
import com.brinorel.feature.sharedlive.invite.SharedLiveInvitePresenter
import com.brinorel.feature.sharedlive.invite.domain.SharedLivePerformersUseCase
import com.brinorel.feature.sharedlive.invite.model.SharedLivePerformerMapper
import org.openapitools.client.api.SharedLiveApi
import com.brinorel.feature.sharedlive.SharedLiveServiceMembersInjector
import com.brinorel.audio.AudioRouter
import com.brinorel.audio.LogWriter
import com.brinorel.feature.videocall.WebRtcConfigProvider
import com.brinorel.feature.sharedlive.usecase.GetSharedLiveEventsUseCase
import com.brinorel.feature.videocall.WebRtcMapper
import com.brinorel.feature.live.chat.pager.ChatPagerPresenter
import com.brinorel.feature.live.chat.pager.ChatPagerViewInjector
import com.brinorel.feature.live.chat.mapper.ChatItemMapper
import com.brinorel.feature.live.chat.mapper.ChatMemberFactory
import com.brinorel.live.role.RoleResolver
import com.brinorel.domain.live.usecase.LiveChatUpdateUseCase
import com.brinorel.domain.live.usecase.LiveUserObservableUseCase
import com.brinorel.domain.live.usecase.MessageDeletedUseCase
import com.brinorel.domain.live.usecase.PredefinedMessageUseCase
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingPresenter
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivityInjector
import com.brinorel.feature.live.streaming.LiveStreamingPresenterMembersInjector
import com.brinorel.feature.live.streaming.activities.StreamActivityMembersInjector
import com.brinorel.feature.live.streaming.activities.LiveStreamingActivityMembersInjector
import com.brinorel.feature.live.streaming.engine.LiveStreamingMapper
import com.brinorel.feature.live.streaming.engine.RotationMetaDataMapper
import com.brinorel.feature.live.streaming.ui.LiveQualityMapper
import com.brinorel.feature.live.streaming.ui.error.ErrorScreenState
import com.brinorel.feature.live.streaming.ui.error.LiveErrorHandler
import com.brinorel.feature.live.streaming.ui.error.LiveErrorMapper
import com.brinorel.feature.live.streaming.ui.error.LiveErrorRenderer
import com.brinorel.feature.live.vip.usecase.CancelPreVipShowUseCase
import com.brinorel.feature.live.vip.usecase.CancelVipShowUseCase
import com.brinorel.feature.live.vip.usecase.ClearShowMemberListUseCase
import com.brinorel.feature.live.vip.usecase.StartPreVipShowUseCase
import com.brinorel.feature.live.vip.usecase.StartVipShowUseCase
import com.brinorel.feature.live.hotshow.usecase.StopHotShowUseCase
import com.brinorel.feature.live.watcherlist.model.WatcherMemberMapper
import com.brinorel.feature.videocall.RefreshAuthTokenUseCase
import com.brinorel.feature.videocall.VideoCallEventUseCase
import com.brinorel.domain.live.usecase.CreateStreamResourceUseCase
import com.brinorel.domain.live.usecase.LiveCompletableUseCase
import com.brinorel.domain.live.usecase.LiveSignallerSendStreamInfoDataUseCase
import com.brinorel.domain.live.usecase.LiveSignallerUseCase
import com.brinorel.domain.live.usecase.LiveStatusChangeUseCase
import com.brinorel.domain.live.usecase.LiveStringObservableUseCase
import com.brinorel.domain.live.usecase.PrivateUserCountUseCase
import com.brinorel.domain.live.usecase.SendMessageUseCase
import com.brinorel.domain.live.usecase.UpdatePredefinedMessagesUseCase
import com.brinorel.domain.live.usecase.VideoCallStateChangeUseCase
import com.brinorel.game.message.GameBodyProvider
import com.brinorel.live.game.navigation.GameInvitationNavigator
import com.brinorel.game.message.GameBody
import com.brinorel.live.socket.LiveSocketEventMapper
import com.brinorel.live.streaming.state.StreamingStateController
import com.brinorel.notification.StreamEndingManager
import com.brinorel.predefinedmessages.PredefinedMessageLocalDataStore
import com.brinorel.predefinedmessages.PredefinedMessageRemoteDataStore
import com.brinorel.predefinedmessages.PredefinedMessageRepository
import com.brinorel.shared.repository.streaming.StreamingRepository
import org.openapitools.client.api.PredefinedMessageApi
import org.openapitools.client.api.StreamingApi
import com.brinorel.feature.conversation.ConversationActivityInjector
import com.brinorel.feature.conversation.ConversationPresenter
import com.brinorel.feature.conversation.common.ConversationJawsHandler
import com.brinorel.feature.conversation.common.LocalIdGenerator
import com.brinorel.feature.conversation.common.MessageMediaUploader
import com.brinorel.feature.conversation.common.messagesender.MessageSenderImpl
import com.brinorel.feature.conversation.common.messagesender.MessageSenderRequestValidator
import com.brinorel.feature.conversation.common.messagesender.TextMessageSender2
import com.brinorel.feature.conversation.inject.AudioPlayer
import com.brinorel.feature.conversation.item.AudioMessageMapper
import com.brinorel.feature.conversation.item.CallInfoMessageMapper
import com.brinorel.feature.conversation.item.CreateThreadRequestMapper
import com.brinorel.feature.conversation.item.GiftMessageMapper
import com.brinorel.feature.conversation.item.ImageMessageMapper
import com.brinorel.feature.conversation.item.MessageItemMapper
import com.brinorel.feature.conversation.item.OfflineSurpriseMapper
import com.brinorel.feature.conversation.item.StoryReplyMapper
import com.brinorel.feature.conversation.item.TextMessageMapper
import com.brinorel.feature.conversation.item.UploadTokenTypeMapper
import com.brinorel.feature.conversation.item.VideoMessageMapper
import com.brinorel.feature.conversation.usecase.ClearAttachmentsUseCase
import com.brinorel.feature.conversation.usecase.CreateThreadAndSendMessageUseCase
import com.brinorel.feature.conversation.usecase.CreateThreadWithUploadTokenUseCase
import com.brinorel.feature.conversation.usecase.DeleteMediaMessageUseCase
import com.brinorel.feature.conversation.usecase.GetUploadTokenUseCase
import com.brinorel.feature.conversation.usecase.ObserveMediaLoadsUseCase
import com.brinorel.feature.conversation.usecase.SaveMediaMessageUseCase
import com.brinorel.feature.conversation.usecase.SaveMediaPlaceholderUseCase
import com.brinorel.feature.conversation.usecase.SendAttachmentMessageUseCase
import com.brinorel.feature.conversation.usecase.UpdateConversationUseCase
import com.brinorel.feature.conversation.voicerecord.VoiceRecorder
import com.brinorel.data.mapper.AssetPreviewParser
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.notificationhistory.NotificationHistoryPresenter
import com.brinorel.notificationhistory.NotificationHistoryFactory
import com.brinorel.notificationhistory.bo.NotificationItemMapper
import com.brinorel.notificationhistory.data.NotificationHistoryRepository
import com.brinorel.notificationhistory.usecases.GetFilterGroupsUseCase
import com.brinorel.notificationhistory.usecases.GetNotificationHistoryPageUseCase
import com.brinorel.notificationhistory.usecases.MarkAllNotificationsReadUseCase
import org.openapitools.client.api.NotificationHistoryApi
import com.brinorel.feature.profile.edit.EditProfileActivity
import com.brinorel.feature.profile.edit.EditProfilePresenterContract
import com.brinorel.feature.profile.edit.EditProfileSubscriptionPresenter
import com.brinorel.feature.profile.editor.SubscriptionPackageMapper
import com.brinorel.feature.profile.subscription.ProfileLoadUseCase
import com.brinorel.feature.profile.subscription.SubscriptionAvailabilityUseCase
import com.brinorel.feature.profile.subscription.SubscriptionPackagesUseCase
import com.brinorel.feature.profile.subscription.SubscriptionToggleUseCase
import com.brinorel.feature.profile.subscription.model.SubscriptionAvailabilityMapper
import com.brinorel.feature.welcomemessageeditor.usecase.GetWelcomeMessageTemplateUseCase
import com.brinorel.feature.live.statustoggle.LiveToggleViewMembersInjector
import com.brinorel.feature.live.privatetoggle.LivePrivateToggleViewMembersInjector
import com.brinorel.feature.live.hotshow.goal.HotShowGoalViewMembersInjector
import com.brinorel.feature.live.sidecontrols.LiveSideControlsViewMembersInjector
import com.brinorel.feature.profile.ProfilePresenter
import com.brinorel.feature.profile.ProfileFactory
import com.brinorel.feature.profile.ProfileMembersInjector
import com.brinorel.feature.profile.edit.EditProfileMcPresenter
import com.brinorel.feature.profile.edit.EditProfileMembersInjector
import com.brinorel.feature.profile.edit.profilebioeditor.ProfileBioEditorMembersInjector
import com.brinorel.feature.profile.edit.rejected.crop.RejectedPictureMapper
import com.brinorel.feature.profile.subscription.ProfileMediaUseCase
import com.brinorel.feature.profile.editor.PerformerViewModelMapper
import com.brinorel.feature.main.MainPresenter
import com.brinorel.feature.main.session.LoadingFinishedUseCase
import com.brinorel.feature.live.streaming.engine.NanoStreamUtils
import com.brinorel.image.ContextChecker
import com.brinorel.notificationhistory.NotificationHistoryNavigator
import com.brinorel.statistics.StatisticsNavigator
import android.media.MediaMetadataRetriever
import android.content.Context.MODE_PRIVATE
import com.brinorel.app.helper.MediaExtractorHelper
import com.brinorel.common.base.ViewErrorHandler
import com.brinorel.data.api.UploadContentApi
import com.brinorel.data.media.audio.AudioProcessor
import com.brinorel.data.media.video.VideoProcessor
import com.brinorel.data.media.video.scale.VideoConverter
import com.brinorel.data.worker.compress.highlight.CompressHighlightItemImageWorker
import com.brinorel.data.worker.compress.massmessage.CompressMassMessageWorker
import com.brinorel.data.worker.compress.message.CompressMessageImageWorker
import com.brinorel.data.worker.compress.message.CompressMessageVideoWorker
import com.brinorel.data.worker.compress.story.CompressImageWorker
import com.brinorel.data.worker.compress.story.CompressVideoWorker
import com.brinorel.data.worker.loader.highlight.HighlightItemMediaWorkManager
import com.brinorel.data.worker.loader.highlight.HighlightMediaRepository
import com.brinorel.data.worker.loader.highlight.HighlightUploader
import com.brinorel.data.worker.loader.massmessage.MassMessageRepository
import com.brinorel.data.worker.loader.massmessage.MassMessageUploader
import com.brinorel.data.worker.loader.massmessage.MassMessageWorkScheduler
import com.brinorel.data.worker.loader.message.UpdateStateMapper
import com.brinorel.data.worker.loader.profilepicture.ProfilePictureUploader
import com.brinorel.data.worker.loader.profilepicture.ProfilePictureWorkManager
import com.brinorel.data.worker.loader.profilepicture.WorkStateMapper
import com.brinorel.data.worker.loader.story.StoryItemUploader
import com.brinorel.data.worker.loader.story.StoryMediaWorkManager
import com.brinorel.data.worker.loader.story.StoryUploadRepository
import com.brinorel.data.worker.upload.HighlightItemUploadingWorker
import com.brinorel.data.worker.upload.MassMessageItemUploadingWorker
import com.brinorel.data.worker.upload.ProfilePictureUploadingWorker
import com.brinorel.data.worker.upload.StoryItemUploadingWorker
import com.brinorel.di.PreferencesModule
import com.brinorel.feature.conversation.common.MessageMediaRepository
import com.brinorel.feature.conversation.common.MessageMediaWorkManager
import com.brinorel.feature.main.session.LogoutUseCase
import com.brinorel.image.CacheCleaner
import com.brinorel.media.conversion.MediaConverter
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.media.conversion.image.ImageProcessor
import com.brinorel.work.media.MediaItemMapper
import com.linkedin.android.litr.MediaTransformer
import com.brinorel.data.worker.loader.massmessage.UploadStatusMapper as MassMessageStatusMapper
import com.brinorel.data.worker.loader.profilepicture.ProfilePictureRepository as ProfilePictureLoader
import com.brinorel.data.worker.loader.story.UploadStatusMapper as StoryStatusMapper
import com.brinorel.feature.live.streaming.ui.StreamPreviewInjector
import com.brinorel.feature.live.streaming.ui.StreamPreview
import com.brinorel.feature.live.streaming.engine.StreamerFactory
import com.brinorel.feature.live.streaming.engine.Streamer
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.data.logger.SharedLiveBookHelper
import com.brinorel.data.logger.SharedLiveLogWorker
import com.brinorel.feature.live.chat.ChatPresenter
import com.brinorel.feature.live.chat.ChatView
import com.brinorel.ui.ImageCropper
import com.brinorel.ui.view.priceselector.BasePriceSelector
import com.brinorel.ui.view.surprise.VideoCallSurprisePresenter
import com.brinorel.ui.view.surprise.VideoCallSurpriseView
import com.brinorel.feature.live.sidecontrols.LiveSideControlsPresenter
import com.brinorel.feature.live.sidecontrols.LiveSideControlsView
import com.brinorel.domain.live.usecase.ShopOrdersPlacedUseCase
import com.brinorel.domain.live.usecase.StartActionUseCase
import com.brinorel.domain.live.usecase.StartSurpriseUseCase
import com.brinorel.feature.live.animation.LiveAnimationPresenter
import com.brinorel.feature.live.animation.LiveAnimationView
import com.brinorel.feature.live.animation.content.AnimationMapper
import com.brinorel.domain.live.usecase.LiveStatusUseCase
import com.brinorel.feature.live.header.LiveHeaderPresenter
import com.brinorel.feature.live.header.LiveHeaderView
import com.brinorel.feature.live.header.e.UserCountUseCase
import com.brinorel.feature.live.vip.usecase.ShowMemberListUseCase
import com.brinorel.feature.conversation.inject.VoicePlayer
import com.brinorel.app.live.dispatch.LiveDispatcher
import com.brinorel.data.logger.StreamLogManager
import com.brinorel.domain.live.usecase.LiveStatusToggleManualUseCase
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.feature.live.hotshow.goal.HotShowGoalPresenter
import com.brinorel.feature.live.hotshow.goal.HotShowGoalView
import com.brinorel.feature.live.privatetoggle.LivePrivateTogglePresenter
import com.brinorel.feature.live.privatetoggle.LivePrivateToggleView
import com.brinorel.feature.live.statustoggle.LiveStatusTogglePresenter
import com.brinorel.feature.live.statustoggle.LiveToggleView
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.vip.goal.LiveVipGoalPresenter
import com.brinorel.feature.live.vip.goal.LiveVipGoalView
import com.brinorel.live.dispatch.LiveEventStore
import com.brinorel.live.dispatch.LiveSessionController
import com.brinorel.live.dispatch.LiveSignaller
import com.brinorel.live.event.LiveEventRequestBuilder
import com.brinorel.live.sharedobject.BattleDetailsSharedObject
import com.brinorel.live.sharedobject.managed.SharedObjectManager
import com.brinorel.feature.conversation.usecase.EditMessageUseCase
import com.brinorel.feature.conversation.usecase.SendFailedTextMessageUseCase
import com.brinorel.feature.conversation.usecase.LeaveMessengerUseCase
import com.brinorel.feature.conversation.common.DraftMessageManager
import com.brinorel.feature.conversation.usecase.ConversationNameUseCase
import com.brinorel.feature.conversation.usecase.MarkConversationReadUseCase
import com.brinorel.feature.conversation.usecase.MessengerItemUseCase
import com.brinorel.data.mapper.InteractionListParser
import com.brinorel.feature.conversation.usecase.MemberDetailsUseCase
import com.brinorel.feature.conversation.usecase.MemberInteractionsUseCase
import com.brinorel.feature.profileimage.upload.CancelUploadUseCase
import com.brinorel.feature.profileimage.upload.DeleteProfilePictureUseCase
import com.brinorel.feature.profileimage.upload.GetProfilePicturesUseCase
import com.brinorel.profilepicture.ProfilePictureRepository
import com.brinorel.profilepicture.ProfilePictureService
import org.openapitools.client.api.ProfilePictureServiceApi
import com.brinorel.feature.conversation.usecase.ConversationMessagesUseCase
import com.brinorel.feature.conversation.usecase.DeleteMessageUseCase
import com.brinorel.feature.conversation.usecase.MarkReadUseCase
import com.brinorel.feature.conversation.usecase.SendTextMessageUseCase
import com.brinorel.core.PermissionManager
import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.common.repository.member.MemberRepository
import com.brinorel.data.mapper.MemberRecommendationMapper
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.feature.conversation.item.InteractionItemMapper
import com.brinorel.jaws.mapper.JawsDataMapper
import com.brinorel.threads.usecase.MemberCountUseCase
import com.brinorel.threads.usecase.ThreadCountUseCase
import com.brinorel.threads.usecase.ThreadsAndRecommendsUseCase
import com.brinorel.ui.visibility.LoyaltyMapper
import org.openapitools.client.api.MessengerApi
import android.content.Context
import com.brinorel.audio.AppComponent
import com.brinorel.common.NetworkConnectionManager
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.data.account.AccountRepository
import com.brinorel.data.appconfig.AppConfigCloudDataStore
import com.brinorel.data.appconfig.AppConfigRepository
import com.brinorel.data.mapper.AppConfigParser
import com.brinorel.data.pushsubscription.PushSubscriptionManager
import com.brinorel.di.ApiModule
import com.brinorel.di.ExecutorModule
import com.brinorel.di.HttpLoggingModule
import com.brinorel.di.OkHttpModule
import com.brinorel.data.repository.oauth.OAuthRepository
import com.brinorel.feature.main.session.AppConfigUseCase
import com.brinorel.feature.main.session.RevokeTokensUseCase
import com.brinorel.image.ResourceProvider
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.brinorel.logger.wiring.LogWiringModule
import com.brinorel.login.domain.LoginUseCase
import com.brinorel.login.domain.ResetPasswordUseCase
import com.brinorel.data.password.PasswordResetCloudDataStore
import com.brinorel.data.password.PasswordResetRepository
import com.brinorel.media.validation.cache.HighlightMediaValidationParser
import com.brinorel.media.validation.cache.MessengerMediaValidationParser
import com.brinorel.media.validation.cache.ProfilePictureValidationParser
import com.brinorel.media.validation.cache.StoryMediaValidationParser
import com.brinorel.n.k.push.PushCloudDataStore
import com.brinorel.n.k.push.PushSubscriptionRepository
import com.brinorel.n.k.push.PushSubscriptionService
import com.brinorel.n.network.BaseUrlProvider
import com.brinorel.n.network.FallbackHostInterceptor
import com.brinorel.n.network.MultipartAwareLoggingInterceptor
import com.brinorel.n.network.SessionAuthenticator
import com.brinorel.n.network.UserAgentInterceptor
import com.brinorel.network.AuthInterceptor
import com.brinorel.network.ErrorInterceptor
import com.brinorel.performer.usecase.GetActivePerformerUseCase
import com.brinorel.session.AppConfigHelper
import com.brinorel.socket.inject.SocketComponent
import com.brinorel.jaws.SocketManager
import com.brinorel.jaws.GetJawsTokenUseCase
import com.brinorel.jaws.auth.JawsCloudDataStore
import com.brinorel.jaws.auth.JawsTokenRepository
import com.brinorel.n.network.NetworkErrorDispatcher
import com.brinorel.n.network.NetworkErrorLogger
import com.brinorel.core.locale.CountryCodeHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences
import com.brinorel.update.check.AppUpdateManager
import io.paperdb.Book
import io.paperdb.Paper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.openapitools.client.OffsetDateTimeAdapter
import org.threeten.bp.OffsetDateTime
import okhttp3.OkHttpClient
import org.openapitools.client.api.ApplicationConfigApi
import org.openapitools.client.api.JawsApi
import org.openapitools.client.api.OAuth20Api
import org.openapitools.client.api.PushNotificationsApi
import org.openapitools.client.api.UserServicesApi
import com.brinorel.core.files.FileManager
import com.brinorel.data.logger.LiveStreamingLogApi
import com.brinorel.data.logger.StreamLogWorker
import com.brinorel.feature.conversation.CheckAndDeleteVoiceFilesService
import com.brinorel.feature.conversation.CheckAndDeleteVoiceFilesServiceInjector
import com.brinorel.ui.view.priceselector.PriceView
import retrofit2.Retrofit
import com.brinorel.data.actions.ActionsCloudDataStore
import com.brinorel.data.actions.ActionsRepository
import com.brinorel.data.actions.ActionsRepositoryImpl
import com.brinorel.settings.prices.PricesMapperImpl
import com.brinorel.settings.golive.actions.mapping.ActionMapper
import com.brinorel.settings.golive.actions.usecase.FetchActionsUseCase
import com.brinorel.settings.golive.actions.usecase.PatchActionUseCase
import com.brinorel.settings.golive.usecase.ActiveActionCountUseCase
import org.openapitools.client.api.ActionsApi
import com.brinorel.n.k.reports.ReportsCloudDataStore
import com.brinorel.n.k.reports.ReportsRepository
import com.brinorel.statistics.filterconfig.StatisticsItemMapper
import com.brinorel.statistics.domain.GetTransactionUseCase
import com.brinorel.statistics.domain.GetTransactionsUseCase
import com.brinorel.statistics.filterconfig.CreditsFormatter
import com.brinorel.statistics.filterconfig.FilterListBuilder
import com.brinorel.statistics.filterconfig.PretenceGroupMapper
import com.brinorel.statistics.filterconfig.MoneyAmountMapper
import com.brinorel.statistics.filterconfig.PercentFormatter
import com.brinorel.statistics.filterconfig.PeriodFormatter
import com.brinorel.statistics.filterconfig.RangeFormatter
import com.brinorel.statistics.filterconfig.SpannableMoneyFormatter
import com.brinorel.statistics.filterconfig.TimestampMapper
import com.brinorel.statistics.filterconfig.TransactionMessageMapper
import com.brinorel.statistics.transactions.StatisticsTransactionsPresenter
import com.brinorel.statistics.transactions.details.TransactionDetailsPresenter
import com.brinorel.statistics.transactions.details.mapper.DurationValueMapper
import com.brinorel.statistics.transactions.details.mapper.ItemDetailMapper
import com.brinorel.statistics.transactions.details.mapper.MainInfoMapper
import com.brinorel.statistics.transactions.details.mapper.TransactionDetailsMapper
import com.brinorel.statistics.transactions.details.mapper.TransactionSummaryMapper
import com.brinorel.audio.ScopedStorageHelper
import com.brinorel.feature.news.NewsActivity
import com.brinorel.feature.news.NewsPresenter
import com.brinorel.feature.news.domain.GetFilteredNewsUseCase
import com.brinorel.feature.news.domain.GetNewsUseCase
import com.brinorel.feature.news.domain.UpdateNewsAsReadUseCase
import com.brinorel.feature.news.model.NewsMapper
import org.openapitools.client.api.NewsApi
import com.brinorel.blocked.BlockedMemberFragment
import com.brinorel.blocked.BlockedMemberPresenter
import com.brinorel.blocked.di.BlockedMemberComponent
import com.brinorel.blocked.model.BlockedMemberMapper
import com.brinorel.blocked.usecase.GetBlockedMemberUseCase
import com.brinorel.blocked.usecase.UnBlockThreadUseCase
import com.brinorel.image.PingHelper
import com.brinorel.settings.SettingsActivity
import com.brinorel.settings.SettingsFragment
import com.brinorel.settings.SettingsPresenter
import com.brinorel.settings.debug.BaseUrlSettingsFragment
import com.brinorel.settings.debug.BaseUrlSettingsInjector
import com.brinorel.settings.debug.FeatureFlagsSettingsFragment
import com.brinorel.settings.debug.FeatureFlagsSettingsInjector
import com.brinorel.settings.debug.SharedLiveSettingsFragment
import com.brinorel.settings.debug.SharedLiveSettingsInjector
import com.brinorel.settings.debug.SoloLiveSettingsFragment
import com.brinorel.settings.debug.SoloLiveSettingsInjector
import com.brinorel.settings.debug.VideoCallBrokerSettingsFragment
import com.brinorel.settings.debug.VideoCallBrokerSettingsInjector
import com.brinorel.settings.debug.WebRtcPingReportFragment
import com.brinorel.settings.debug.WebRtcPingReportInjector
import com.brinorel.settings.debug.WebRtcSettingsFragment
import com.brinorel.settings.debug.WebRtcSettingsInjector
import com.brinorel.settings.debug.pretence.PretenceFeatureFlagFragment
import com.brinorel.settings.golive.GoLiveSettingsFragment
import com.brinorel.settings.golive.GoLiveSettingsInjector
import com.brinorel.settings.golive.GoLiveSettingsPresenter
import com.brinorel.settings.golive.actions.ActionRequestsSettingsFragment
import com.brinorel.settings.golive.actions.ActionRequestsSettingsPresenter
import com.brinorel.settings.golive.pricing.mapping.PerformerActionPricingMapper
import com.brinorel.settings.golive.usecase.PricingUseCase
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.settings.messenger.MessengerSettingsFragment
import com.brinorel.settings.messenger.MessengerSettingsPresenter
import com.brinorel.settings.messenger.usecase.GetMessengerFeatureStatusUseCase
import com.brinorel.settings.videocall.VideoCallSettingsFragment
import com.brinorel.settings.videocall.VideoCallSettingsInjector
import com.brinorel.settings.videocall.VideoCallSettingsPresenter
import com.brinorel.settings.videocall.usecase.UpdateVideoCallPriceUseCase
import com.brinorel.statistics.StatisticsActivity
import com.brinorel.statistics.dashboard.DashboardFragment
import com.brinorel.statistics.filter.TransactionsFiltersActivity
import com.brinorel.statistics.filterconfig.OverviewDrawableFactory
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.statistics.overview.StatisticsOverviewFragment
import com.brinorel.statistics.overview.StatisticsOverviewPresenter
import com.brinorel.statistics.transactions.StatisticsTransactionsActivity
import com.brinorel.statistics.transactions.details.TransactionDetailsActivity
import com.brinorel.statistics.view.LevelProgressView
import com.brinorel.statistics.overview.income.IncomeGroupMapper
import com.brinorel.statistics.overview.performer.PerformerIncomeGroupsUseCase
import org.openapitools.client.api.ReportsApi
import com.brinorel.feature.main.session.UpdateMessagesStatusUseCase
import com.brinorel.feature.threads.list.base.BaseThreadListActivityMembersInjector
import com.brinorel.feature.threads.list.base.BaseThreadListFragment
import com.brinorel.feature.threads.list.message.MessageThreadsFragment
import com.brinorel.feature.threads.list.message.MessagesPresenter
import com.brinorel.feature.threads.list.recommended.RecommendedFragment
import com.brinorel.feature.threads.list.recommended.RecommendedPresenter
import com.brinorel.feature.threads.root.RootThreadActivityMembersInjector
import com.brinorel.feature.threads.root.RootThreadsComponent
import com.brinorel.feature.threads.root.ThreadsPresenter
import com.brinorel.jaws.JawsClient
import com.brinorel.performer.usecase.GetActivePerformerUseCase2
import com.brinorel.threads.ThreadsModule
import com.brinorel.threads.usecase.MemberFlagUseCase
import com.brinorel.threads.usecase.MessengerFlagUseCase
import com.brinorel.threads.usecase.ThreadTitleUseCase
import com.brinorel.videocall.usecase.GetVideoCallFeatureStatusUseCase
import com.brinorel.videocall.usecase.IsVideoCallActiveUseCase
import com.brinorel.videocall.usecase.SetVideoCallEnabledUseCase
import com.brinorel.common.base.BaseActivity
import com.brinorel.image.BitmapErrorListener
import com.brinorel.image.DrawableErrorListener
import com.brinorel.n.network.MediaDownloadErrorHandler
import com.brinorel.notificationhistory.NotificationHistoryFragment
import com.brinorel.SystemShareManager
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.feature.conversation.VideoViewerActivity
import com.brinorel.feature.conversation.VideoViewerActivityInjector
import com.brinorel.feature.threads.newmessage.NewMessageActivityMembersInjector
import com.brinorel.feature.threads.newmessage.NewMessageActivity
import com.brinorel.feature.threads.newmessage.NewMessagePresenter
import com.brinorel.threads.usecase.RecommendedMembersUseCase
import com.danikula.videocache.HttpProxyCacheServer
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import com.brinorel.App
import com.brinorel.audio.AppLogger
import com.brinorel.feature.awards.AwardsActivity
import com.brinorel.feature.awards.AwardsActivityInjector
import com.brinorel.feature.awards.AwardsNavigator
import com.brinorel.feature.awards.AwardsPresenter
import com.brinorel.feature.awards.domain.AwardsUseCase
import com.brinorel.feature.awards.domain.model.AwardsMapper
import com.brinorel.feature.awards.model.AwardsItemMapper
import com.brinorel.feature.awards.model.AwardsViewMapper
import com.brinorel.data.competitions.CompetitionsCloudDataStore
import com.brinorel.data.competitions.CompetitionsRepository
import org.openapitools.client.api.CompetitionsApi
import com.brinorel.feature.conversation.ConversationActivity
import com.brinorel.feature.conversation.common.MessageItemUploadingWorker
import com.brinorel.feature.crop.CropActivity
import com.brinorel.feature.crop.CropActivityInjector
import com.brinorel.feature.influencery.managehighlight.ManageHighlightInjector
import com.brinorel.feature.influencery.managehighlight.ManageHighlightPresenter
import com.brinorel.feature.influencery.managehighlight.usecase.UpdateHighlightUseCase
import com.brinorel.feature.influencery.mystory.preview.model.PreviewValidator
import com.brinorel.feature.influencery.managehighlight.ManageHighlightActivity
import com.brinorel.feature.influencery.mystory.preview.ContentCreationActivity
import com.brinorel.feature.influencery.thumbnailextract.ThumbnailPickerInjector
import com.brinorel.feature.influencery.thumbnailextract.ThumbnailPickerPresenter
import com.brinorel.feature.influencery.mystory.preview.ContentCreationFactory
import com.brinorel.feature.influencery.mystory.preview.ContentCreationInjector
import com.brinorel.feature.influencery.mystory.preview.ContentCreationPresenter
import com.brinorel.feature.influencery.mystory.preview.MainView
import com.brinorel.feature.influencery.mystory.preview.description.ContentCreationDescriptionInjector
import com.brinorel.feature.influencery.mystory.preview.domain.CreateHighlightUseCase
import com.brinorel.feature.influencery.mystory.preview.priceselector.ContentCreationPriceSelectorInjector
import com.brinorel.feature.mystory.highlight.CreateHighlightMapper
import com.brinorel.feed.story.item.mapper.GradientMapper
import com.brinorel.highlight.usecase.UploadCustomPreviewImageUseCase
import com.brinorel.storyhighlight.CreateStoryItemUseCase
import com.brinorel.storyhighlight.StoryTagListUseCase
import com.brinorel.feature.influencery.mystory.preview.description.ContentCreationDescriptionFragment
import com.brinorel.feature.influencery.mystory.preview.priceselector.ContentCreationPriceSelectorFragment
import com.brinorel.feature.influencery.mystory.preview.tagselector.ContentCreationTagSelectorFragment
import com.brinorel.feature.influencery.mystory.preview.typeselector.ContentCreationTypeSelectorFragment
import com.brinorel.feature.influencery.managehighlight.HighlightMapper
import com.brinorel.feature.influencery.managehighlight.usecase.DeleteHighlightedStoryItemUseCase
import com.brinorel.feature.influencery.mystory.storyplayer.StoryPlayerPresenter
import com.brinorel.feature.mystory.upload.HighlightUploadUseCase
import com.brinorel.feature.mystory.upload.InfluenceryStoryUploadUseCase
import com.brinorel.story.common.influencery.model.StoryItemMapper
import com.brinorel.storyhighlight.HighlightStoryItemUseCase
import com.brinorel.storyhighlight.HighlightWithStoriesUseCase
import com.brinorel.storyhighlight.RemoveHighlightUseCase
import com.brinorel.storyhighlight.StoryItemRequestUseCase
import com.brinorel.storyhighlight.StoryItemWithPackUseCase
import com.brinorel.storyhighlight.StoryItemsByTypeUseCase
import com.brinorel.feature.influencery.mystory.storyplayer.StoryPlayerActivity
import com.brinorel.feature.influencery.thumbnailextract.ThumbnailPickerActivity
import com.brinorel.feature.live.adminfeedback.AdminFeedbackDialog
import com.brinorel.feature.live.battlemode.BattleModeDescriptionDialogFragment
import com.brinorel.feature.live.battlemode.BattleModeDescriptionDialogPresenter
import com.brinorel.feature.live.battlemode.BattleModeViewInjector
import com.brinorel.live.role.RotationMapper
import com.brinorel.feature.live.chat.pager.ChatPagerView
import com.brinorel.feature.live.game.invitation.GamePanelFragment
import com.brinorel.feature.live.game.invitation.incoming.content.IncomingContentInjector
import com.brinorel.feature.live.game.invitation.incoming.content.IncomingInvitationFragment
import com.brinorel.feature.live.game.invitation.incoming.decline.DeclineInvitationFragment
import com.brinorel.feature.live.game.invitation.send.SendInvitationFragment
import com.brinorel.feature.live.hotshow.HotShowComponent
import com.brinorel.feature.live.hotshow.HotShowConnector
import com.brinorel.feature.live.hotshow.content.HotShowContentFragmentInjector
import com.brinorel.feature.live.hotshow.content.HotShowContentPresenter
import com.brinorel.feature.live.hotshow.length.HotShowLengthPickerFragmentMembersInjector
import com.brinorel.feature.live.hotshow.length.HotShowLengthPickerPresenter
import com.brinorel.feature.live.hotshow.mapper.HotShowSettingsMapper
import com.brinorel.feature.live.hotshow.price.HotShowPricePickerFragmentMembersInjector
import com.brinorel.feature.live.hotshow.price.HotShowPricePickerPresenter
import com.brinorel.feature.live.hotshow.usecase.StartHotShowUseCase
import com.brinorel.feature.live.hotshow.content.HotShowContentFragment
import com.brinorel.feature.live.hotshow.length.HotShowLengthPickerFragment
import com.brinorel.feature.live.hotshow.price.HotShowPricePickerFragment
import com.brinorel.domain.live.usecase.PinnedMessagesUseCase
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesBinder
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesMembersInjector
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesView
import com.brinorel.feature.live.pinnedmessages.PinnedMessagesViewMembersInjector
import com.brinorel.feature.live.pinnedmessages.privategame.PrivateGamePinnedMessagesView
import com.brinorel.feature.live.pinnedmessages.privategame.PrivateGamePinnedMessagesViewMembersInjector
import com.brinorel.feature.live.streaming.LiveStreamingService
import com.brinorel.feature.live.streaming.LiveStreamingServiceMembersInjector
import com.brinorel.feature.live.streaming.engine.StreamingEngineCallbacks
import com.brinorel.feature.live.streaming.engine.StreamingEngineComponent
import com.brinorel.feature.live.streaming.engine.StreamingEngineHolder
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivity
import com.brinorel.feature.live.streaming.ui.LiveLoadingView
import com.brinorel.feature.live.streaming.ui.error.LiveErrorScreen
import com.brinorel.feature.live.textresize.LiveTextResizeView
import com.brinorel.feature.live.vip.VipShowComponent
import com.brinorel.feature.live.vip.mapper.VipShowSettingsMapper
import com.brinorel.feature.live.vip.settings.VipShowSettingsPresenter
import com.brinorel.feature.live.vip.VipShowDescriptionFragment
import com.brinorel.feature.live.vip.VipShowPickerFragment
import com.brinorel.feature.live.vip.settings.VipShowSettingsFragment
import com.brinorel.feature.live.watcherlist.LiveWatcherListDialog
import com.brinorel.feature.live.watcherlist.WatcherListView
import com.brinorel.feature.main.MainActivity
import com.brinorel.feature.main.MainPagerAdapter
import com.brinorel.feature.main.membersinjection.MainMenuDialog
import com.brinorel.feature.maintenance.MaintenanceActivity
import com.brinorel.feature.massmessage.MassMessageActivity
import com.brinorel.data.repository.massmessage.RecipientRepository
import com.brinorel.feature.massmessage.MassMessageMembersInjector
import com.brinorel.feature.massmessage.MassMessageNavigator
import com.brinorel.feature.massmessage.MassMessagePresenter
import com.brinorel.feature.massmessage.attachment.MassMessageFragmentMembersInjector
import com.brinorel.feature.massmessage.attachment.domain.MassMessageItemsUseCase
import com.brinorel.feature.massmessage.attachment.domain.MassMessageUploadUseCase
import com.brinorel.feature.massmessage.model.MassMessageMapper
import com.brinorel.feature.massmessage.recipientlist.RecipientListPresenter
import com.brinorel.feature.massmessage.recipientlist.domain.GetRecipientListUseCase
import com.brinorel.feature.massmessage.recipientlist.mapper.RecipientMapper
import com.brinorel.feature.massmessage.template.MassMessageTemplatePresenter
import com.brinorel.feature.massmessage.template.TemplateMembersInjector
import com.brinorel.feature.massmessage.usecase.GetMassMessageLimitUseCase
import com.brinorel.feature.massmessage.usecase.SendMassMessageUseCase
import com.brinorel.feed.content.ConversationMediaValidator
import com.brinorel.feed.content.HighlightMediaValidator
import com.brinorel.feed.content.MediaValidator
import com.brinorel.feed.content.ProfilePictureValidator
import com.brinorel.feed.content.StoryMediaValidator
import com.brinorel.messenger.attachment.AttachmentApiStore
import com.brinorel.messenger.attachment.AttachmentRepositoryImpl
import com.brinorel.messenger.template.TemplateApiStore
import com.brinorel.messenger.template.TemplateRepositoryImpl
import org.openapitools.client.api.MassMessagingApi
import org.openapitools.client.api.MessengerAttachmentApi
import org.openapitools.client.api.MessengerTemplatesApi
import com.brinorel.feature.massmessage.attachment.MassMessageAttachmentFragment
import com.brinorel.feature.massmessage.recipientlist.RecipientListFragment
import com.brinorel.feature.massmessage.template.MassMessageTemplateFragment
import com.brinorel.feature.mycontent.MyContentComponent
import com.brinorel.feature.mycontent.post.MyContentPostPresenter
import com.brinorel.feature.mycontent.post.domain.CreateMyContentImageRequestMapper
import com.brinorel.feature.mycontent.post.domain.CreateMyContentRequestMapper
import com.brinorel.feature.mycontent.post.domain.PostMyContentUseCase
import com.brinorel.messenger.mycontent.MyContentApiStore
import com.brinorel.messenger.mycontent.MyContentRepositoryImpl
import org.openapitools.client.api.MyContentServiceApi
import com.brinorel.feature.mycontent.post.MyContentPostActivity
import com.brinorel.feature.mystory.MyStoryActivity
import com.brinorel.feature.mystory.MyStoryPresenter
import com.brinorel.feature.mystory.highlight.MyStoryItemMapper
import com.brinorel.feature.mystory.upload.FetchStoryDetailUseCase
import com.brinorel.feature.mystory.upload.FetchStoryItemUseCase
import com.brinorel.feature.mystory.upload.LocalStoryUploadUseCase
import com.brinorel.feature.mystory.upload.MergeStoryListUseCase
import com.brinorel.live.event.PrivacyMapper
import com.brinorel.feature.mystory.UploadMyStoryActivity
import com.brinorel.feature.mystory.UploadMyStoryMembersInjector
import com.brinorel.feature.mystory.UploadMyStoryPresenter
import com.brinorel.feature.mystory.upload.PostStoryUseCase
import com.brinorel.feature.mystory.upload.StoryItemUploadUseCase
import com.brinorel.feature.mystory.upload.StoryLoadUseCase
import com.brinorel.feature.performer.PerformerChangeActivity
import com.brinorel.feature.performer.PerformerSelectorActivity
import com.brinorel.feature.performer.PerformerChangePresenter
import com.brinorel.feature.performer.PerformerSelectorPresenter
import com.brinorel.feature.performer.domain.FilteredPerformersUseCase
import com.brinorel.feature.performer.model.PerformerMapper
import com.brinorel.feature.performer.model.PerformersMapper
import com.brinorel.feature.profile.ProfileFragment
import com.brinorel.feature.profile.edit.EditProfileMcActivity
import com.brinorel.feature.profile.edit.EditProfileSubscriptionActivity
import com.brinorel.feature.profile.edit.profilebioeditor.ProfileBioEditorActivity
import com.brinorel.feature.profileimage.ProfileImageActivity
import com.brinorel.feature.profileimage.ProfileImageMembersInjector
import com.brinorel.feature.profileimage.ProfileImageNavigator
import com.brinorel.feature.profileimage.ProfileImagePresenter
import com.brinorel.feature.profileimage.upload.ObserveUploadStatusUseCase
import com.brinorel.feature.profileimage.upload.UploadProfilePictureUseCase
import com.brinorel.feature.profilewithhighlights.ProfileWithHighlightsFragment
import com.brinorel.feature.profilewithhighlights.HighlightsMembersInjector
import com.brinorel.feature.profilewithhighlights.ProfileWithHighlightsPresenter
import com.brinorel.feature.profilewithhighlights.highlight.HighlightViewMapper
import com.brinorel.feature.profilewithhighlights.highlight.HighlightsViewModelFactory
import com.brinorel.feature.profilewithhighlights.highlight.StoryUploadStatusResolver
import com.brinorel.feature.profilewithhighlights.usecase.LoadHighlightsUseCase
import com.brinorel.feature.profilewithhighlights.usecase.ProfileHeaderUseCase
import com.brinorel.storyhighlight.StoryFeedUseCase
import com.brinorel.feature.main.session.UnreadCountUseCase
import com.brinorel.feature.mystory.upload.HighlightLoadUseCase
import com.brinorel.feature.refer.ReferFriendActivity
import com.brinorel.feature.profile.subscription.ProfileSetupUseCase
import com.brinorel.feature.profileimage.crop.CropDtoMapper
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.crop.RejectReasonMapper
import com.brinorel.feature.refer.ReferFriendActivityMembersInjector
import com.brinorel.feature.refer.ReferFriendPresenter
import com.brinorel.feature.refer.model.ReferralDataMapper
import com.brinorel.feature.refer.usecase.GetReferralDataUseCase
import com.brinorel.n.k.referral.ReferralCloudDataStore
import com.brinorel.n.k.referral.ReferralDataRepository
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import org.openapitools.client.api.ReferralApi
import org.openapitools.client.api.SubscriptionsApi
import com.brinorel.feature.sharedlive.SharedLiveActivity
import com.brinorel.feature.sharedlive.SharedLiveManager
import com.brinorel.feature.sharedlive.SharedLiveService
import com.brinorel.feature.sharedlive.invite.SharedLiveInviteFragment
import com.brinorel.feature.splash.SplashActivity
import com.brinorel.feature.videocall.VideoCallActivity
import com.brinorel.feature.videocall.VideoCallActivityMembersInjector
import com.brinorel.feature.videocall.VideoCallControllerFactory
import com.brinorel.feature.videocall.VideoCallPresenterFactory
import com.brinorel.feature.videocall.VideoCallServiceMembersInjector
import com.brinorel.feature.videocall.VideoCallStateFactory
import com.brinorel.feature.videocall.VideoCallStateMachineFactory
import com.brinorel.feature.videocall.VideoCallViewModelFactory
import com.brinorel.feature.videocall.model.surprise.VideoCallSurpriseMapper
import com.brinorel.feature.live.streaming.ui.StreamingOverlay
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.sync.BaseVideoCallLogWorker_MembersInjector
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker_MembersInjector
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker_MembersInjector
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.feature.videocall.VideoCallService
import com.brinorel.feature.welcome.WelcomeBackActivity
import com.brinorel.feature.welcomemessageeditor.WelcomeMessageEditorActivity
import com.brinorel.firebase.BrinoRelFirebaseMessagingService
import com.brinorel.notification.DirectReplyReceiver
import com.brinorel.feature.videocall.VideoCallNavigator
import com.brinorel.feature.videocall.VideoCallMapper
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher
import com.brinorel.feature.sharedlive.SharedLiveNavigator
import com.brinorel.notification.DirectReplyReceiverMembersInjector
import com.brinorel.notification.ChatNotifierFactory
import com.brinorel.notification.NotificationHelperFactory
import com.brinorel.notification.ReceiverFactory
import com.brinorel.notification.UploadWorkerFactory
import com.brinorel.notification.NotificationUploadCenter
import com.brinorel.notification.StreamEndingWorker
import com.brinorel.signalling.SessionNotifier
import com.brinorel.signalling.SessionStarter
import com.brinorel.signalling.SharedLiveSession
import com.brinorel.signalling.SignallingClient
import com.brinorel.ui.view.VipShowCurrencySettingView
import com.brinorel.login.LoginFragment
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker
import com.brinorel.common.BaseNavigator
import com.brinorel.common.util.device.MiuiUtils
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.maintenance.MaintenancePresenter
import com.brinorel.feature.maintenance.MaintenanceRouter
import com.brinorel.feature.mycontent.MyContentNavigator
import com.brinorel.feature.mycontent.usecase.AuthDataUseCase
import com.brinorel.feature.mycontent.usecase.RemoveAuthDataUseCase
import com.brinorel.feature.performer.usecase.SubscribeToPushesUseCase
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.splash.SplashActivityMembersInjector
import com.brinorel.feature.splash.SplashPresenter
import com.brinorel.feature.splash.SplashStarter
import com.brinorel.feature.welcome.WelcomeBackNavigator
import com.brinorel.feature.welcome.WelcomeBackPresenter
import com.brinorel.jaws.JawsConnectionManager
import com.brinorel.login2.LoginNavigatorImpl
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.navigation.story.StoryNavigatorImpl
import com.brinorel.performer.usecase.ToggleFeatureConfigUseCase
import com.brinorel.security.detection.SecurityDetector
import com.brinorel.security.detection.StorageCleaner
import com.brinorel.util.analytics.AnalyticsUtils
import com.brinorel.data.highlights.HighlightDataStore
import com.brinorel.data.highlights.HighlightLocalDataStore
import com.brinorel.data.highlights.HighlightRepository
import com.brinorel.data.highlights.HighlightsApi
import com.brinorel.data.stories.InfluenceryStoryRepository
import com.brinorel.data.stories.MyStoryApi
import com.brinorel.data.stories.MyStoryRepository
import com.brinorel.feature.performer.PerformerNavigatorImpl
import com.brinorel.login.LoginPresenter
import com.brinorel.login.validation.EmailValidator
import com.brinorel.login.validation.PasswordValidator
import com.brinorel.performer.usecase.GetPerformersUseCase
import com.brinorel.performer.usecase.SetActivePerformerUseCase
import com.brinorel.settings.SettingsLauncher
import com.brinorel.feature.news.NewsRouter
import com.brinorel.feature.main.membersinjection.MainMembersInjector
/**
 * The app's object graph, built from the modules in di and di2. It creates each shared object
 * once, on first use.
 */
class AppGraph(val context: Context) : AppComponent, InjectionComponent, com.brinorel.di.AppComponent,
    com.brinorel.m.di.AppComponent {

    /**
     * Registers OffsetDateTimeAdapter so that OffsetDateTime fields in the generated API models
     * are read and written through it. This one instance feeds the Retrofit converter, the
     * preferences stores, the error interceptor, the log workers and every mapper that takes gson,
     * so dates are handled the same way in all of them.
     */
    val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter).create()
    }

    /**
     * Created on first read through a new SystemModule. appInformation is built from it, so
     * reading appInformation first also creates this. Mappers, formatters, the live error renderer
     * and several presenters receive this same instance.
     */
    val resourceProvider: ResourceProvider by lazy { SystemModule().provideDeviceInfoProvider(context) }

    /**
     * Built from resourceProvider, so its first read forces that one as well. The user-agent
     * interceptor, the media item mapper, the live services and most screens' members injectors
     * all receive this single instance.
     */
    val appInformation: AppInformation by lazy { ResourceModule().provideResourceRepository(resourceProvider) }

    /**
     * One instance over the context. The auth interceptor, the session authenticator, the OAuth
     * API, most repositories and many screens all receive this same object.
     */
    val sessionPersistenceHelper by lazy { SessionPersistenceHelper(context) }

    /**
     * Takes gson, so whatever it stores as JSON goes through the same adapters as the network
     * models. hotShowConnector is seeded from its hotShowSettingsState each time a
     * HotShowComponent is injected.
     */
    val userPreferences by lazy { UserPreferences(context, gson) }

    /**
     * One instance over the context and gson. The socket manager, the shared live log worker, the
     * streamer factory, the animation mapper, NanoStreamUtils, shared live and the video call
     * manager all read it.
     */
    val appConfigHelper by lazy { AppConfigHelper(context, gson) }

    /**
     * Paper.init(context) has to run before Paper.book(). Doing both in this initializer ties the
     * init to the first read, so nothing in the graph can reach the book before Paper is
     * initialized. The remote config manager, the feature-flag debug pages, the shared live book
     * helpers and the predefined message store all share this book.
     */
    val book: Book by lazy {
        Paper.init(context)
        Paper.book()
    }

    /**
     * Takes the book and gson for its storage, plus a new parser for each of four media kinds:
     * story, highlight, messenger and profile picture. Validators, the media converter's
     * processors, the splash presenter and many screens read this one manager.
     */
    val remoteConfigManager by lazy {
        RemoteConfigManager(
            book, gson, sessionPersistenceHelper, appInformation, StoryMediaValidationParser(),
            HighlightMediaValidationParser(), MessengerMediaValidationParser(), ProfilePictureValidationParser()
        )
    }

    /**
     * Only the splash presenter receives it.
     */
    val appUpdateManager by lazy { AppUpdateManager(appInformation) }

    /**
     * Built by a new SchedulerModule. Use cases take the executor itself. The push subscription
     * repository, JawsClient, the shared live manager, the video call manager, the live controller
     * and the conversation presenter take its ioScheduler() or mainThreadScheduler() directly.
     */
    val useCaseExecutor: UseCaseExecutor by lazy { SchedulerModule().provideSchedulerProvider() }

    /**
     * This one mapper goes to every use case built below. Its place in the constructor differs
     * between use cases: some take (errorMapper, useCaseExecutor), others take (useCaseExecutor,
     * errorMapper). Follow each constructor when you add an argument.
     */
    val errorMapper by lazy { ErrorMapper() }

    /**
     * Context-backed. Nearly every presenter built below receives this same instance.
     */
    val viewErrorMapper by lazy { ViewErrorMapper(context) }

    /**
     * Read by the fallback host interceptor, the OAuth API, the Retrofit builder and
     * nativeLoggerConfig. Retrofit and nativeLoggerConfig read the URL only once, on their own
     * first creation, so they keep that value for the life of the graph.
     */
    val baseUrlProvider by lazy { BaseUrlProvider(context) }

    /**
     * Wraps FirebaseAnalytics.getInstance(context). The splash presenter's AnalyticsUtils makes
     * its own getInstance call, which Firebase answers with the same per-app analytics object.
     */
    val analyticsManager by lazy { AnalyticsManager(FirebaseAnalytics.getInstance(context)) }

    /**
     * One instance, shared by the fallback host interceptor, the network error dispatcher and the
     * video call service.
     */
    val networkConnectionManager by lazy { NetworkConnectionManager(context) }

    /**
     * Private and shared: the OAuth API and the main Retrofit instance get the same RxJava2 call
     * adapter, so both can return Single and Completable.
     */
    private val rxJava2CallAdapterFactory by lazy { RxJava2CallAdapterFactory.create() }

    /**
     * Wraps the single gson, so request and response bodies on both clients go through the
     * OffsetDateTime adapter registered above.
     */
    private val gsonConverterFactory by lazy { GsonConverterFactory.create(gson) }

    /**
     * Built around the interceptor that a new HttpLoggingModule provides. This one instance is
     * passed to both OkHttp clients.
     */
    private val loggingInterceptor by lazy {
        MultipartAwareLoggingInterceptor(HttpLoggingModule().provideHttpLoggingInterceptor())
    }

    /**
     * Reads appInformation. Like the logging interceptor, this one instance sits in both clients.
     */
    private val userAgentInterceptor by lazy { UserAgentInterceptor(appInformation) }

    /**
     * Shared by both clients as well. Its first read creates baseUrlProvider,
     * networkConnectionManager and analyticsManager if nothing has yet.
     */
    private val fallbackHostInterceptor by lazy {
        FallbackHostInterceptor(baseUrlProvider, networkConnectionManager, analyticsManager)
    }

    /** Without the session's token: the token endpoint itself goes through it. */
    private val basicOkHttpClient: OkHttpClient by lazy {
        // Built with the logging, user-agent and fallback-host interceptors it shares with
        // okHttpClient, but without AuthInterceptor, SessionAuthenticator or ErrorInterceptor.
        OkHttpModule().provideBasicOkHttpClient(
            loggingInterceptor, userAgentInterceptor, appInformation, fallbackHostInterceptor
        )
    }

    /**
     * Runs on basicOkHttpClient, not okHttpClient. SessionAuthenticator inside okHttpClient needs
     * this API, so building it on okHttpClient would make okHttpClient's lazy initializer read
     * itself. As it stands, the first read of okHttpClient first creates this API and
     * basicOkHttpClient. loginUseCase, oAuthRepository and RefreshAuthTokenUseCase all share this
     * instance.
     */
    val oAuth20Api: OAuth20Api by lazy {
        ApiModule().provideOAuth20Api(
            rxJava2CallAdapterFactory, gsonConverterFactory, basicOkHttpClient, baseUrlProvider, sessionPersistenceHelper
        )
    }

    /**
     * The client for every API created from retrofit. It adds a new AuthInterceptor and a new
     * SessionAuthenticator over sessionPersistenceHelper, and an ErrorInterceptor that parses with
     * gson, to the three interceptors shared with basicOkHttpClient. All of these are created
     * once, on this client's first read.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpModule().provideOkHttpClient(
            loggingInterceptor,
            AuthInterceptor(sessionPersistenceHelper),
            userAgentInterceptor,
            SessionAuthenticator(oAuth20Api, sessionPersistenceHelper),
            appInformation,
            ErrorInterceptor(gson),
            fallbackHostInterceptor
        )
    }

    /**
     * The single Retrofit that every API below is created from. The base URL is read from the
     * provider once, when this is first built, so changing the provider afterwards does not reach
     * APIs made from this instance while the graph lives.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrlProvider.getBaseUrl())
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxJava2CallAdapterFactory)
            .client(okHttpClient)
            .build()
    }

    /**
     * Read only by appConfigUseCase, which wraps it in a new cloud store and repository on each
     * call.
     */
    val applicationConfigApi: ApplicationConfigApi by lazy { retrofit.create(ApplicationConfigApi::class.java) }

    /**
     * Shared by accountRepository and by the password reset store that resetPasswordUseCase builds
     * on each call.
     */
    val userServicesApi: UserServicesApi by lazy { retrofit.create(UserServicesApi::class.java) }

    /**
     * One repository over userServicesApi and the session helper. It backs the performer, pricing,
     * video call, mass message limit, profile, logout and statistics use cases.
     */
    val accountRepository by lazy { AccountRepository(userServicesApi, sessionPersistenceHelper) }

    /**
     * Backs both repositories below and is also handed straight to the blocked-member use cases,
     * which call it without a repository.
     */
    val messengerApi: MessengerApi by lazy { retrofit.create(MessengerApi::class.java) }

    /**
     * One repository for the conversation screens, the thread list, the messenger use cases,
     * JawsClient and the message upload loader.
     */
    val conversationRepository by lazy { ConversationRepository(messengerApi, sessionPersistenceHelper) }

    /**
     * Takes only messengerApi. The recommended members, thread list and member detail use cases
     * share it.
     */
    val memberRepository by lazy { MemberRepository(messengerApi) }

    /**
     * Stateless in its construction. The thread, recommendation, notification, chat, watcher list
     * and conversation mappers all receive this one instance.
     */
    val loyaltyMapper by lazy { LoyaltyMapper() }

    /**
     * Builds a new JawsDataMapper(gson) for itself. JawsClient, the conversation presenter's jaws
     * handler and the thread mapper each hold their own JawsDataMapper.
     */
    val threadMapper by lazy { ThreadMapper(resourceProvider, JawsDataMapper(gson), loyaltyMapper) }

    val memberRecommendationMapper by lazy {
        // Gets a new InteractionItemMapper. The conversation presenter and the recipient mapper
        // build separate ones with the same arguments.
        MemberRecommendationMapper(loyaltyMapper, InteractionItemMapper(resourceProvider, sessionPersistenceHelper))
    }

    val networkErrorDispatcher by lazy {
        // Built with a new NetworkErrorLogger over a new CountryCodeHelper(context). The socket
        // manager, mediaDownloadErrorHandler and the live signaller report through this single
        // dispatcher.
        NetworkErrorDispatcher(NetworkErrorLogger(CountryCodeHelper(context)), analyticsManager, networkConnectionManager)
    }

    /**
     * Writes the two fields of the socket manager passed in. Nothing new is created beyond the
     * first reads of the two lazies.
     */
    override fun inject(socket: SocketManager) {
        socket.appConfigHelper = appConfigHelper
        socket.networkErrorDispatcher = networkErrorDispatcher
    }

    /**
     * One FileManager over the context. Voice file cleanup, the uploaders, the loaders' work
     * managers, the media converter's processors and the thumbnail picker all share it.
     */
    val fileManager by lazy { FileManager(context) }

    /** Reads media files' tracks, sizes and durations; it holds no state. */
    val mediaFileInspector by lazy { MediaFileInspector(context, remoteConfigManager) }

    /**
     * Created once from retrofit, so it goes through okHttpClient with its auth and error
     * handling.
     */
    val liveStreamingLogApi: LiveStreamingLogApi by lazy { retrofit.create(LiveStreamingLogApi::class.java) }

    /**
     * Each StreamLogWorker gets the same API proxy, preferences and gson. Note that the
     * preferences go into the field named sharedPreferencesHelper.
     */
    override fun inject(worker: StreamLogWorker) {
        worker.liveStreamingLogApi = liveStreamingLogApi
        worker.sharedPreferencesHelper = userPreferences
        worker.gson = gson
    }

    /**
     * Shared by the shared live log worker and by both video call log workers.
     */
    val nativeLoggerApi: NativeLoggerApi by lazy { retrofit.create(NativeLoggerApi::class.java) }

    /**
     * Every call builds a new SharedLiveBookHelper over the shared book. sharedLiveLogger builds
     * its own helper too, so the helpers are different objects over one Paper book.
     */
    override fun inject(worker: SharedLiveLogWorker) {
        worker.gson = gson
        worker.nativeLoggerApi = nativeLoggerApi
        worker.appConfigHelper = appConfigHelper
        worker.sharedLiveBookHelper = SharedLiveBookHelper(book)
    }

    /**
     * The service gets only the shared fileManager.
     */
    override fun inject(service: CheckAndDeleteVoiceFilesService) {
        CheckAndDeleteVoiceFilesServiceInjector.injectFileManager(service, fileManager)
    }

    /**
     * One instance over the context. The root thread screen, the settings pages, the voice player
     * and recorder, the media picker and the live and video call screens share it.
     */
    val permissionManager by lazy { PermissionManager(context) }

    /** The shared intents (picture or video to share in a story or a message) the app was started with. */
    val systemShareManager by lazy { SystemShareManager(fileManager, context) }

    /**
     * A single proxy cache server built with default settings. The video viewer, the story player
     * and my story screens, and the logout use case receive this same server.
     */
    override val videoCache: HttpProxyCacheServer by lazy { HttpProxyCacheServer.Builder(context).build() }

    /** Reports the media that fail to download. */
    private val mediaDownloadErrorHandler by lazy { MediaDownloadErrorHandler(networkErrorDispatcher) }

    /**
     * Each listener's networkErrorSenderFacade is set to the shared mediaDownloadErrorHandler.
     */
    override fun injectBitmapErrorListener(bitmapErrorListener: BitmapErrorListener) {
        bitmapErrorListener.networkErrorSenderFacade = mediaDownloadErrorHandler
    }

    /**
     * Same handler as for bitmaps, so failures of both kinds reach one dispatcher.
     */
    override fun injectDrawableErrorListener(drawableErrorListener: DrawableErrorListener) {
        drawableErrorListener.networkErrorSenderFacade = mediaDownloadErrorHandler
    }

    /** The screens' ping helper needs nothing from the graph. */
    override fun injectPingActivity(activity: BaseActivity) = Unit

    /**
     * A new use case on every call, over the shared conversation and member repositories and the
     * recommendation mapper.
     */
    fun recommendedMembersUseCase() =
        RecommendedMembersUseCase(errorMapper, useCaseExecutor, conversationRepository, memberRepository, memberRecommendationMapper)

    /**
     * The viewer gets the shared videoCache.
     */
    override fun inject(activity: VideoViewerActivity) = VideoViewerActivityInjector.injectVideoCacheProxy(activity, videoCache)

    /**
     * Fills three fields through the members injector: appInformation, remoteConfigManager and
     * systemShareManager. It then builds a new presenter with a new recommended members use case
     * and the shared navigator and mappers.
     */
    override fun inject(activity: NewMessageActivity) {
        NewMessageActivityMembersInjector.injectSessionManager(activity, appInformation)
        NewMessageActivityMembersInjector.injectPermissionHelper(activity, remoteConfigManager)
        NewMessageActivityMembersInjector.injectViewModel(activity, systemShareManager)
        activity.presenter = NewMessagePresenter(
            recommendedMembersUseCase(), viewErrorMapper, threadMapper, memberRecommendationMapper, conversationNavigator
        )
    }

    /**
     * One navigator for the whole graph. The thread lists, new message, main, notification history
     * and conversation presenters share it.
     */
    val conversationNavigator by lazy { ConversationNavigator() }

    /** The messaging socket's client; the thread list listens to it for new messages. */
    val jawsClient by lazy {
        // getJawsTokenUseCase() runs once here, on the first read, so the client keeps that use
        // case and its JawsTokenRepository for good. The messages presenter, both performer
        // screens, notification history, the conversation's jaws handler and jawsConnectionManager
        // all share this client.
        JawsClient(getJawsTokenUseCase(), useCaseExecutor.mainThreadScheduler(), JawsDataMapper(gson), conversationRepository)
    }

    /** The video call's state on the server, its switch, and whether the app offers video calls. */
    fun isVideoCallActiveUseCase() = IsVideoCallActiveUseCase(errorMapper, useCaseExecutor, accountRepository)

    fun setVideoCallEnabledUseCase() = SetVideoCallEnabledUseCase(errorMapper, useCaseExecutor, accountRepository)

    fun videoCallFeatureStatusUseCase() = GetVideoCallFeatureStatusUseCase(errorMapper, useCaseExecutor, appConfigHelper)

    /** The main screen's first tab: the performer's threads and recommended members. */
    override fun inject(fragment: RootThreadsComponent) {
        // Each field gets a graph object: sessionPersistenceHelper, userPreferences and
        // permissionManager. The tracker field gets a new ThreadsModule.
        RootThreadActivityMembersInjector.injectRepository(fragment, sessionPersistenceHelper)
        RootThreadActivityMembersInjector.injectTracker(fragment, ThreadsModule())
        RootThreadActivityMembersInjector.injectImageLoader(fragment, userPreferences)
        RootThreadActivityMembersInjector.injectConfig(fragment, permissionManager)
        // A new presenter with new use cases. Its twelve arguments are positional, so an added
        // dependency has to go in the place the constructor declares.
        fragment.presenter = ThreadsPresenter(
            GetActivePerformerUseCase2(errorMapper, useCaseExecutor, accountRepository),
            MessengerFlagUseCase(errorMapper, useCaseExecutor, conversationRepository),
            threadsAndRecommendsUseCase(),
            isVideoCallActiveUseCase(),
            MemberFlagUseCase(errorMapper, useCaseExecutor, accountRepository),
            setVideoCallEnabledUseCase(),
            sessionPersistenceHelper,
            viewErrorMapper,
            memberRecommendationMapper,
            threadMapper,
            videoCallFeatureStatusUseCase(),
            analyticsManager
        )
    }

    /**
     * The fields the two thread list fragments share. Each fragment's own inject calls this before
     * it sets its presenter.
     */
    private fun injectThreadList(fragment: BaseThreadListFragment<*>) {
        BaseThreadListActivityMembersInjector.injectSessionManager(fragment, appInformation)
        BaseThreadListActivityMembersInjector.injectPermissionHelper(fragment, remoteConfigManager)
    }

    /**
     * A new MessagesPresenter. It holds the shared jawsClient, so the message list and every other
     * jawsClient reader act on the same socket client.
     */
    override fun inject(fragment: MessageThreadsFragment) {
        injectThreadList(fragment)
        fragment.presenter = MessagesPresenter(
            deleteThreadUseCase(),
            ThreadTitleUseCase(errorMapper, useCaseExecutor, conversationRepository, threadMapper),
            blockThreadUseCase(),
            resourceProvider,
            viewErrorMapper,
            jawsClient,
            threadMapper,
            isVideoCallActiveUseCase(),
            UpdateMessagesStatusUseCase(errorMapper, useCaseExecutor, conversationRepository),
            conversationNavigator
        )
    }

    /**
     * Only the common thread list fields and a presenter that holds the shared
     * conversationNavigator.
     */
    override fun inject(fragment: RecommendedFragment) {
        injectThreadList(fragment)
        fragment.presenter = RecommendedPresenter(conversationNavigator)
    }

    /**
     * Its API, cloud store and repository are all created once, on the first read. The income
     * groups use case, the dashboard and the transaction use cases share this repository.
     */
    val reportsRepository by lazy { ReportsRepository(ReportsCloudDataStore(retrofit.create(ReportsApi::class.java))) }

    /**
     * One mapper over resourceProvider, appInformation and remoteConfigManager, used by the
     * statistics overview presenter.
     */
    val incomeGroupMapper by lazy { IncomeGroupMapper(resourceProvider, appInformation, remoteConfigManager) }

    /** The statistics tab's income groups. */
    fun performerIncomeGroupsUseCase() =
        PerformerIncomeGroupsUseCase(useCaseExecutor, errorMapper, accountRepository, reportsRepository)

    /**
     * Each overview fragment gets a new presenter with a new income groups use case.
     */
    override fun inject(target: StatisticsOverviewFragment) {
        target.presenter = StatisticsOverviewPresenter(performerIncomeGroupsUseCase(), incomeGroupMapper, viewErrorMapper)
    }

    /**
     * Each progress view gets its own OverviewDrawableFactory over resourceProvider.
     */
    override fun inject(target: LevelProgressView) {
        target.levelColorMapper = OverviewDrawableFactory(resourceProvider)
    }

    // Nothing in the app opens these statistics screens (the statistics tab is the overview), so
    // the graph gives them nothing.
    override fun inject(target: StatisticsTransactionsActivity) {
        // Builds a new presenter per injection with three separate MoneyAmountMapper objects: one
        // inside SpannableMoneyFormatter, one passed directly, and one more in the formatter
        // argument list. The formatter and the presenter therefore never share a mapper.
        target.presenter = StatisticsTransactionsPresenter(
            getActivePerformerUseCase(), GetTransactionsUseCase(useCaseExecutor, errorMapper, reportsRepository), TimestampMapper(),
            TransactionMessageMapper(resourceProvider), PercentFormatter(), SpannableMoneyFormatter(resourceProvider, MoneyAmountMapper()),
            MoneyAmountMapper(), PeriodFormatter(), RangeFormatter(), resourceProvider, viewErrorMapper, sessionPersistenceHelper
        )
    }
    /**
     * The dashboard takes the shared reportsRepository directly, with a new StatisticsItemMapper
     * and the session helper.
     */
    override fun inject(target: DashboardFragment) {
        target.reportsRepository = reportsRepository
        target.statisticsItemMapper = StatisticsItemMapper(resourceProvider, remoteConfigManager)
        target.sessionPersistenceHelper = sessionPersistenceHelper
    }
    /**
     * A new FilterListBuilder whose PretenceGroupMapper reads remoteConfigManager.
     */
    override fun inject(target: TransactionsFiltersActivity) {
        target.filterListBuilder = FilterListBuilder(resourceProvider, PretenceGroupMapper(remoteConfigManager))
        target.sessionPersistenceHelper = sessionPersistenceHelper
    }
    /**
     * The statistics activity gets nothing from the graph.
     */
    override fun inject(target: StatisticsActivity) = Unit
    override fun inject(target: TransactionDetailsActivity) {
        // A new presenter whose TransactionDetailsMapper builds its own sub-mappers and
        // formatters. MoneyAmountMapper is created four times inside this one expression.
        target.presenter = TransactionDetailsPresenter(
            viewErrorMapper, getActivePerformerUseCase(), GetTransactionUseCase(useCaseExecutor, errorMapper, reportsRepository),
            TransactionDetailsMapper(
                resourceProvider, CreditsFormatter(resourceProvider), PercentFormatter(), MoneyAmountMapper(), ItemDetailMapper(MoneyAmountMapper()),
                MainInfoMapper(SpannableMoneyFormatter(resourceProvider, MoneyAmountMapper()), TimestampMapper(), TransactionMessageMapper(resourceProvider)),
                TransactionSummaryMapper(resourceProvider, MoneyAmountMapper()), DurationValueMapper(resourceProvider)
            )
        )
    }

    /**
     * One mapper over resourceProvider and the session helper. The settings pages, the action
     * mapper, price selectors, the chat, watcher list, highlight and video call mappers all share
     * it.
     */
    val pricesMapper by lazy { PricesMapperImpl(resourceProvider, sessionPersistenceHelper) }

    /**
     * Creates ActionsApi once. The fetch, patch and active count use cases all work on this
     * repository.
     */
    val actionsRepository: ActionsRepository by lazy {
        ActionsRepositoryImpl(ActionsCloudDataStore(retrofit.create(ActionsApi::class.java)), sessionPersistenceHelper)
    }

    /**
     * Takes pricesMapper. The patch use case and the action requests presenter share this one
     * mapper.
     */
    val actionMapper by lazy { ActionMapper(pricesMapper) }

    /** The go-live settings' action requests: listed, changed, and the count of those offered. */
    fun fetchActionsUseCase() = FetchActionsUseCase(errorMapper, useCaseExecutor, actionsRepository)

    /**
     * A new patch use case per call, holding the shared actionMapper.
     */
    fun patchActionUseCase() = PatchActionUseCase(errorMapper, useCaseExecutor, actionsRepository, actionMapper)

    /**
     * A new use case per call. The go-live settings presenter is its only caller here.
     */
    fun activeActionCountUseCase() = ActiveActionCountUseCase(errorMapper, useCaseExecutor, actionsRepository)

    /**
     * Built with a new ScopedStorageHelper. Only the WebRTC ping report page receives it.
     */
    val pingHelper by lazy { PingHelper(ScopedStorageHelper(context)) }

    /**
     * The settings activity gets nothing from the graph; its fragments are injected through the
     * calls below.
     */
    override fun injectSettingsActivity(settingsActivity: SettingsActivity) = Unit

    /**
     * Created once. The news presenter's three use cases call it directly, without a repository.
     */
    val newsApi: NewsApi by lazy { retrofit.create(NewsApi::class.java) }

    /**
     * Created once and read only by the awards presenter's competitions store.
     */
    val competitionsApi: CompetitionsApi by lazy { retrofit.create(CompetitionsApi::class.java) }

    /**
     * Every news screen gets a new presenter with three new use cases over the shared newsApi.
     */
    override fun inject(activity: NewsActivity) {
        activity.presenter = NewsPresenter(
            GetNewsUseCase(useCaseExecutor, errorMapper, newsApi),
            GetFilteredNewsUseCase(useCaseExecutor, errorMapper, newsApi),
            UpdateNewsAsReadUseCase(useCaseExecutor, errorMapper, newsApi),
            NewsMapper(), viewErrorMapper
        )
    }

    /**
     * The blocked-member use cases take messengerApi directly, so they share the API proxy but not
     * conversationRepository.
     */
    override fun inject(fragment: BlockedMemberFragment) {
        fragment.presenter = BlockedMemberPresenter(
            GetBlockedMemberUseCase(useCaseExecutor, errorMapper, messengerApi),
            UnBlockThreadUseCase(useCaseExecutor, errorMapper, messengerApi),
            BlockedMemberMapper(), viewErrorMapper
        )
    }

    /**
     * Both use cases are new per injection. The messenger one reads only the session helper.
     */
    override fun injectSettings(settingsFragment: SettingsFragment) {
        settingsFragment.presenter = SettingsPresenter(
            videoCallFeatureStatusUseCase(),
            GetMessengerFeatureStatusUseCase(errorMapper, useCaseExecutor, sessionPersistenceHelper)
        )
    }

    /**
     * The messenger and go-live pages use two different UpdatePriceUseCase classes. They are named
     * by package here because the simple names clash.
     */
    override fun injectMessengerSettings(messengerSettingsFragment: MessengerSettingsFragment) {
        messengerSettingsFragment.presenter = MessengerSettingsPresenter(
            getActivePerformerUseCase(),
            com.brinorel.settings.messenger.usecase.UpdatePriceUseCase(errorMapper, useCaseExecutor, accountRepository),
            userPreferences, sessionPersistenceHelper, pricesMapper, viewErrorMapper
        )
    }

    /**
     * Three fields go in through GoLiveSettingsInjector: the session helper, remoteConfigManager,
     * and pricesMapper in the field named tracker. The presenter gets new pricing, price update
     * and active action count use cases.
     */
    override fun injectGoLiveSettings(goLiveSettingsFragment: GoLiveSettingsFragment) {
        GoLiveSettingsInjector.setSessionPersistenceHelper(goLiveSettingsFragment, sessionPersistenceHelper)
        GoLiveSettingsInjector.setFeatureConfigHelper(goLiveSettingsFragment, remoteConfigManager)
        GoLiveSettingsInjector.setTracker(goLiveSettingsFragment, pricesMapper)
        goLiveSettingsFragment.presenter = GoLiveSettingsPresenter(
            PricingUseCase(errorMapper, useCaseExecutor, accountRepository, sessionPersistenceHelper),
            com.brinorel.settings.golive.usecase.UpdatePriceUseCase(errorMapper, useCaseExecutor, accountRepository),
            activeActionCountUseCase(), userPreferences, PerformerActionPricingMapper(pricesMapper), viewErrorMapper,
            remoteConfigManager, resourceProvider, sessionPersistenceHelper
        )
    }

    /**
     * New fetch and patch use cases per page. The shared actionMapper is passed both inside the
     * patch use case and directly to the presenter.
     */
    override fun injectActionRequestsSettings(actionRequestsSettingsFragment: ActionRequestsSettingsFragment) {
        actionRequestsSettingsFragment.presenter = ActionRequestsSettingsPresenter(
            fetchActionsUseCase(), patchActionUseCase(), actionMapper, sessionPersistenceHelper, viewErrorMapper, resourceProvider
        )
    }

    /**
     * Three fields go in through VideoCallSettingsInjector before the presenter is built with new
     * video call use cases.
     */
    override fun injectVideoCallSettings(videoCallSettingsFragment: VideoCallSettingsFragment) {
        VideoCallSettingsInjector.setPermissionManagerFacade(videoCallSettingsFragment, permissionManager)
        VideoCallSettingsInjector.setAppSettings(videoCallSettingsFragment, remoteConfigManager)
        VideoCallSettingsInjector.setSettingsStore(videoCallSettingsFragment, userPreferences)
        videoCallSettingsFragment.presenter = VideoCallSettingsPresenter(
            isVideoCallActiveUseCase(),
            setVideoCallEnabledUseCase(),
            UpdateVideoCallPriceUseCase(errorMapper, useCaseExecutor, accountRepository),
            sessionPersistenceHelper, pricesMapper, viewErrorMapper
        )
    }

    // The debug pages (logging builds only) get their stores; those that restart the app get the
    // main screen's navigator.
    override fun injectBaseUrlSettings(baseUrlSettingsFragment: BaseUrlSettingsFragment) {
        // Reading mainNavigator here creates it on this page's first injection, if nothing created
        // it before. It also creates the ProfileNavigator that mainNavigator holds.
        BaseUrlSettingsInjector.setSessionPersistenceHelper(baseUrlSettingsFragment, sessionPersistenceHelper)
        BaseUrlSettingsInjector.setUserPreferences(baseUrlSettingsFragment, userPreferences)
        BaseUrlSettingsInjector.setBaseUrlProvider(baseUrlSettingsFragment, baseUrlProvider)
        BaseUrlSettingsInjector.setAppConfigHelper(baseUrlSettingsFragment, appConfigHelper)
        BaseUrlSettingsInjector.setMainNavigator(baseUrlSettingsFragment, mainNavigator)
    }

    /**
     * The feature flag page gets the shared book and remoteConfigManager.
     */
    override fun injectFeatureFlagsSettings(featureFlagsSettingsFragment: FeatureFlagsSettingsFragment) {
        FeatureFlagsSettingsInjector.setFeatureConfigHelper(featureFlagsSettingsFragment, remoteConfigManager)
        FeatureFlagsSettingsInjector.setBook(featureFlagsSettingsFragment, book)
        FeatureFlagsSettingsInjector.setMainNavigator(featureFlagsSettingsFragment, mainNavigator)
    }

    /**
     * Same three objects as the feature flag page, but written straight into the fragment's fields
     * rather than through an injector.
     */
    override fun injectPretenceFeatureFlag(pretenceFeatureFlagFragment: PretenceFeatureFlagFragment) {
        pretenceFeatureFlagFragment.featureConfigHelper = remoteConfigManager
        pretenceFeatureFlagFragment.book = book
        pretenceFeatureFlagFragment.mainNavigator = mainNavigator
    }

    /**
     * Session helper and remoteConfigManager only.
     */
    override fun injectSharedLiveSettings(sharedLiveSettingsFragment: SharedLiveSettingsFragment) {
        SharedLiveSettingsInjector.setSessionPersistenceHelper(sharedLiveSettingsFragment, sessionPersistenceHelper)
        SharedLiveSettingsInjector.setFeatureConfigHelper(sharedLiveSettingsFragment, remoteConfigManager)
    }

    /**
     * Only the session helper.
     */
    override fun injectSoloLiveSettings(soloLiveSettingsFragment: SoloLiveSettingsFragment) =
        SoloLiveSettingsInjector.setSessionPersistenceHelper(soloLiveSettingsFragment, sessionPersistenceHelper)

    /**
     * Only appConfigHelper and the session helper.
     */
    override fun injectVideoCallBrokerSettings(videoCallBrokerSettingsFragment: VideoCallBrokerSettingsFragment) {
        VideoCallBrokerSettingsInjector.setAppConfigHelper(videoCallBrokerSettingsFragment, appConfigHelper)
        VideoCallBrokerSettingsInjector.setSessionPersistenceHelper(videoCallBrokerSettingsFragment, sessionPersistenceHelper)
    }

    /**
     * The WebRTC page reads userPreferences only.
     */
    override fun injectWebRtcSettings(webRtcSettingsFragment: WebRtcSettingsFragment) =
        WebRtcSettingsInjector.setUserPreferences(webRtcSettingsFragment, userPreferences)

    /**
     * The ping report gets the shared pingHelper.
     */
    override fun injectWebRtcPingReport(webRtcPingReportFragment: WebRtcPingReportFragment) =
        WebRtcPingReportInjector.setPingHelper(webRtcPingReportFragment, pingHelper)

    /** The price view has no injected fields. */
    override fun inject(@Suppress("UNUSED_PARAMETER") priceView: PriceView) = Unit

    /**
     * Created with no arguments. The main presenter, the welcome back flow, the push subscription
     * repository and logout share this one manager.
     */
    val pushSubscriptionManager by lazy { PushSubscriptionManager() }

    val pushSubscriptionService by lazy {
        // A PushSubscriptionRepository over a new PushNotificationsApi store. It holds a cached
        // executor from a new ExecutorModule and both schedulers. The welcome back screen, the
        // main presenter, the Firebase messaging service and logout use this same instance.
        PushSubscriptionRepository(
            PushCloudDataStore(retrofit.create(PushNotificationsApi::class.java)), sessionPersistenceHelper,
            ExecutorModule().provideCachedExecutor(), useCaseExecutor.ioScheduler(), useCaseExecutor.mainThreadScheduler(),
            appInformation, pushSubscriptionManager
        )
    }

    /**
     * Wraps oAuth20Api, so it too runs on basicOkHttpClient.
     */
    val oAuthRepository by lazy { OAuthRepository(oAuth20Api) }

    /**
     * A new use case per call, over userPreferences and the shared oAuthRepository.
     */
    fun revokeTokensUseCase() = RevokeTokensUseCase(userPreferences, oAuthRepository, useCaseExecutor, errorMapper)

    /**
     * Created eagerly with the graph, unlike the lazies. It only supplies the two factory calls
     * that logDao needs.
     */
    private val logWiringModule = LogWiringModule()

    /**
     * The log database is created and its DAO taken on the first read. videoCallLogManager and
     * both video call log workers share this DAO, so they all work on one database.
     */
    val logDao by lazy { logWiringModule.provideLogDao(logWiringModule.createLogDatabase(context)) }

    /**
     * Built with the shared logDao and gson. The splash presenter and videoCallReporter receive
     * it.
     */
    val videoCallLogManager by lazy { VideoCallLogManager(context, logDao, gson) }

    /**
     * Each call builds a new AppConfigRepository, cloud store and AppConfigParser over the shared
     * applicationConfigApi.
     */
    fun appConfigUseCase() = AppConfigUseCase(
        errorMapper, useCaseExecutor, AppConfigRepository(AppConfigCloudDataStore(applicationConfigApi)),
        AppConfigParser(gson), gson
    )

    /**
     * The login use case talks to oAuth20Api directly, so sign-in requests go through
     * basicOkHttpClient.
     */
    fun loginUseCase() = LoginUseCase(errorMapper, useCaseExecutor, oAuth20Api, sessionPersistenceHelper)

    /**
     * Each call builds a new password reset repository and store over userServicesApi.
     */
    fun resetPasswordUseCase() = ResetPasswordUseCase(
        errorMapper, useCaseExecutor, PasswordResetRepository(PasswordResetCloudDataStore(userServicesApi))
    )

    /**
     * Each call creates a new JawsApi proxy and token repository. Only jawsClient calls it, once,
     * on its first read.
     */
    fun getJawsTokenUseCase() = GetJawsTokenUseCase(
        errorMapper, useCaseExecutor,
        JawsTokenRepository(JawsCloudDataStore(retrofit.create(JawsApi::class.java)), sessionPersistenceHelper)
    )

    /**
     * A new use case per call over accountRepository. Splash, welcome back, the main presenter,
     * the profile screens, settings and the story screens each get their own.
     */
    fun getActivePerformerUseCase() = GetActivePerformerUseCase(errorMapper, useCaseExecutor, accountRepository)

    /**
     * A new use case per call. It is called only when the root thread presenter is built.
     */
    fun threadsAndRecommendsUseCase() =
        ThreadsAndRecommendsUseCase(errorMapper, useCaseExecutor, conversationRepository, memberRepository)

    /**
     * The five conversation use cases below are new per call. They share conversationRepository,
     * so messages they load, send, mark read or delete go through one repository.
     */
    fun conversationMessagesUseCase() =
        ConversationMessagesUseCase(errorMapper, useCaseExecutor, conversationRepository, sessionPersistenceHelper)

    fun sendTextMessageUseCase() = SendTextMessageUseCase(errorMapper, useCaseExecutor, conversationRepository)

    fun markReadUseCase() = MarkReadUseCase(errorMapper, useCaseExecutor, conversationRepository)

    fun deleteMessageUseCase() = DeleteMessageUseCase(errorMapper, useCaseExecutor, conversationRepository)

    /** The threads list's delete and block actions, under the use cases' names. */
    fun deleteThreadUseCase() = MemberCountUseCase(errorMapper, useCaseExecutor, conversationRepository)

    fun blockThreadUseCase() = ThreadCountUseCase(errorMapper, useCaseExecutor, accountRepository)

    /**
     * Creates ProfilePictureServiceApi once. The picture use cases, profile setup, logout and the
     * profile header share this repository.
     */
    val profilePictureRepository by lazy {
        ProfilePictureRepository(
            ProfilePictureService(retrofit.create(ProfilePictureServiceApi::class.java)), sessionPersistenceHelper
        )
    }

    /**
     * New per call. Both edit profile screens and the profile image screen each build their own.
     */
    fun getProfilePicturesUseCase() = GetProfilePicturesUseCase(errorMapper, useCaseExecutor, profilePictureRepository)

    fun deleteProfilePictureUseCase() = DeleteProfilePictureUseCase(errorMapper, useCaseExecutor, profilePictureRepository)

    /**
     * New per call. The profile image screen and both edit profile screens receive their own
     * cancel use case.
     */
    fun cancelUploadUseCase() = CancelUploadUseCase(errorMapper, useCaseExecutor, profilePictureRepository)

    fun memberDetailsUseCase() = MemberDetailsUseCase(errorMapper, useCaseExecutor, memberRepository)

    /**
     * Builds a new InteractionListParser(gson) on each call.
     */
    fun memberInteractionsUseCase() =
        MemberInteractionsUseCase(errorMapper, useCaseExecutor, memberRepository, InteractionListParser(gson))

    /**
     * Each call builds a new DraftMessageManager with three new use cases. Each conversation
     * screen therefore gets its own draft manager.
     */
    fun draftMessageManager() = DraftMessageManager(
        ConversationNameUseCase(useCaseExecutor, errorMapper, conversationRepository),
        MarkConversationReadUseCase(useCaseExecutor, errorMapper, conversationRepository),
        MessengerItemUseCase(useCaseExecutor, errorMapper, conversationRepository)
    )

    /**
     * A new use case per call. Only the conversation's jaws handler receives it.
     */
    fun leaveMessengerUseCase() = LeaveMessengerUseCase(errorMapper, useCaseExecutor, conversationRepository)

    /**
     * New per call. It takes the session helper in addition to conversationRepository.
     */
    fun sendFailedTextMessageUseCase() =
        SendFailedTextMessageUseCase(errorMapper, useCaseExecutor, conversationRepository, sessionPersistenceHelper)

    /**
     * New per call. The message uploader and both senders of a conversation each hold their own
     * edit use case.
     */
    fun editMessageUseCase() = EditMessageUseCase(errorMapper, useCaseExecutor, conversationRepository)

    // The live session: the socket's signaller, the store its events are dispatched into, and the
    // source the live use cases read; the connector carries the live screen's own events.
    val liveStreamingConnector by lazy { LiveStreamingConnector() }

    val liveStreamingLogger by lazy {
        // Built by a new logging module, from a data provider over the context, the session helper
        // and remoteConfigManager, and a new StreamLogManager. The streamer, the signaller, the
        // dispatcher and the live screen's presenter and activity share it.
        LiveStreamingLoggingModule().provideLiveStreamingLogger(
            LiveStreamingLoggingModule.LiveStreamingLoggerDataProvider(context, sessionPersistenceHelper, remoteConfigManager),
            StreamLogManager(userPreferences, gson, context)
        )
    }

    /**
     * One store. The dispatcher and the session controller are both built with it.
     */
    val liveEventStore by lazy { LiveEventStore() }

    /** The live stream engine's settings, shared by the stream screen and its preview. */
    val streamer: Streamer by lazy {
        // Takes three lambdas, so remoteConfigManager, appConfigHelper and liveStreamingLogger are
        // read when the factory invokes them rather than when the streamer is built.
        StreamerFactory.provideInstance({ remoteConfigManager }, { appConfigHelper }, { liveStreamingLogger })
    }

    /**
     * The preview gets the same streamer the live screen uses.
     */
    override fun inject(preview: StreamPreview) {
        StreamPreviewInjector.injectStreamer(preview, streamer)
    }

    /**
     * Built from gson and appInformation. The signaller and the dispatcher share this builder.
     */
    val liveEventRequestBuilder by lazy { LiveEventRequestBuilder(gson, appInformation) }

    /**
     * One signaller, reporting network errors through the shared dispatcher. The dispatcher and
     * the session controller are both built around it.
     */
    val liveSignaller by lazy { LiveSignaller(liveEventRequestBuilder, liveStreamingLogger, networkErrorDispatcher) }

    /**
     * The dispatcher needs the controller that is built from it, so it receives the lambda {
     * liveSessionController } instead of the value. That lambda must not be invoked while this
     * initializer runs, because the lazy would then re-enter its own initializer on the same
     * thread. A new SharedObjectManager with one battle-details object is created here as well.
     */
    val liveSessionController: LiveSessionController by lazy {
        val dispatcher = LiveDispatcher(
            liveEventStore, liveSignaller, liveEventRequestBuilder, appInformation, liveStreamingLogger,
            { liveSessionController }, SharedObjectManager(listOf(BattleDetailsSharedObject(gson)))
        )
        // The controller holds the io scheduler, the signaller, the store and the dispatcher built
        // just above. All live use cases, game panels and pinned message binders read this one
        // instance.
        LiveSessionController(useCaseExecutor.ioScheduler(), liveSignaller, liveEventStore, dispatcher)
    }

    /**
     * New per call. Several live views and presenters each get their own, all over the same
     * controller.
     */
    fun liveStatusToggleUpdateUseCase() = LiveStatusToggleUpdateUseCase(useCaseExecutor, errorMapper, liveSessionController)

    /**
     * Helpers go in before the presenter, through the generated injector. The presenter gets two
     * new toggle use cases and the shared connector.
     */
    override fun inject(view: LiveToggleView) {
        LiveToggleViewMembersInjector.injectHelper(view, appInformation)
        LiveToggleViewMembersInjector.injectSecondaryHelper(view, remoteConfigManager)
        LiveToggleViewMembersInjector.injectPresenter(view, LiveStatusTogglePresenter(
            liveStatusToggleUpdateUseCase(),
            LiveStatusToggleManualUseCase(useCaseExecutor, errorMapper, liveSessionController),
            liveStreamingConnector
        ))
    }

    /**
     * remoteConfigManager and a presenter that holds the shared connector and a new toggle use
     * case.
     */
    override fun inject(view: LivePrivateToggleView) {
        LivePrivateToggleViewMembersInjector.injectHelper(view, remoteConfigManager)
        LivePrivateToggleViewMembersInjector.injectPresenter(view, LivePrivateTogglePresenter(liveStatusToggleUpdateUseCase(), liveStreamingConnector))
    }

    /**
     * The presenter holds only the shared connector. The view also gets the session helper.
     */
    override fun inject(view: HotShowGoalView) {
        HotShowGoalViewMembersInjector.injectPresenter(view, HotShowGoalPresenter(liveStreamingConnector))
        HotShowGoalViewMembersInjector.injectGoalHelper(view, sessionPersistenceHelper)
    }

    /**
     * The VIP goal presenter reads only the shared connector.
     */
    override fun inject(view: LiveVipGoalView) {
        view.presenter = LiveVipGoalPresenter(liveStreamingConnector)
    }

    /**
     * The voice player gets only the shared permissionManager.
     */
    override fun inject(voicePlayer: VoicePlayer) {
        voicePlayer.permissionManager = permissionManager
    }

    /**
     * The header presenter gets new status, user count and member list use cases, all over the one
     * live controller.
     */
    override fun inject(view: LiveHeaderView) {
        view.appInformation = appInformation
        view.presenter = LiveHeaderPresenter(
            liveStatusToggleUpdateUseCase(),
            liveStreamingConnector,
            LiveStatusUseCase(useCaseExecutor, errorMapper, liveSessionController),
            UserCountUseCase(useCaseExecutor, errorMapper, liveSessionController),
            ShowMemberListUseCase(useCaseExecutor, errorMapper, liveSessionController)
        )
    }

    /**
     * The surprise, action and shop order use cases all read the live controller. The animation
     * mapper reads appConfigHelper.
     */
    override fun inject(view: LiveAnimationView) {
        view.presenter = LiveAnimationPresenter(
            StartSurpriseUseCase(useCaseExecutor, errorMapper, liveSessionController),
            StartActionUseCase(useCaseExecutor, errorMapper, liveSessionController),
            ShopOrdersPlacedUseCase(useCaseExecutor, errorMapper, liveSessionController),
            liveStreamingConnector,
            userPreferences,
            AnimationMapper(appConfigHelper)
        )
    }

    /**
     * Two helpers go in through the injector first, then a presenter with the shared connector and
     * a new toggle use case.
     */
    override fun inject(view: LiveSideControlsView) {
        LiveSideControlsViewMembersInjector.injectHelper(view, remoteConfigManager)
        LiveSideControlsViewMembersInjector.injectFooterHelper(view, userPreferences)
        LiveSideControlsViewMembersInjector.injectPresenter(view, LiveSideControlsPresenter(liveStreamingConnector, liveStatusToggleUpdateUseCase(), resourceProvider))
    }

    /**
     * The surprise view's presenter takes no dependencies.
     */
    override fun inject(view: VideoCallSurpriseView) {
        view.presenter = VideoCallSurprisePresenter()
    }

    /**
     * Price selectors read appConfigHelper, the session helper and the shared pricesMapper.
     */
    override fun inject(view: BasePriceSelector) {
        view.appConfigHelper = appConfigHelper
        view.sessionPersistenceHelper = sessionPersistenceHelper
        view.pricesMapperFacade = pricesMapper
    }

    /**
     * The chat view gets the connector twice: inside its presenter and in its own field. It also
     * gets userPreferences.
     */
    override fun inject(view: ChatView) {
        view.presenter = ChatPresenter(liveStreamingConnector)
        view.liveStreamingConnector = liveStreamingConnector
        view.sharedPreferencesHelper = userPreferences
    }

    /**
     * One StoryNavigatorImpl. mainNavigator, the media picker screens, the story screens and the
     * conversation presenter share it.
     */
    val storyNavigator: StoryNavigator by lazy { StoryNavigatorImpl() }

    /**
     * Calls profileNavigator() once, on the first read, so this navigator keeps that
     * ProfileNavigator while other callers get new ones.
     */
    val mainNavigator by lazy {
        MainNavigator(remoteConfigManager, profileNavigator(), storyNavigator, MyContentNavigator(), MiuiUtils())
    }

    /**
     * The three navigators below are single instances for the graph. loginNavigator also goes to
     * viewErrorHandler and logout's callers.
     */
    val loginNavigator by lazy { LoginNavigatorImpl() }

    val welcomeBackNavigator by lazy { WelcomeBackNavigator() }

    /**
     * Given to viewErrorHandler, together with loginNavigator.
     */
    val maintenanceNavigator by lazy { MaintenanceRouter() }

    /** The socket connection follows the session and whether the app is in front. */
    val jawsConnectionManager by lazy {
        // (context as App) throws ClassCastException unless the graph was built with the App
        // itself. jawsConnectionManager, videoCallManager and notificationCenter all cast this
        // way, so building AppGraph with any other Context fails on their first read.
        JawsConnectionManager(jawsClient, sessionPersistenceHelper, userPreferences, (context as App).foregroundTracker)
    }

    /**
     * New per call over remoteConfigManager. The splash, welcome back, performer and login
     * presenters each get their own.
     */
    fun toggleFeatureConfigUseCase() = ToggleFeatureConfigUseCase(remoteConfigManager, useCaseExecutor, errorMapper)

    /** The launcher screen: security check, config, OS and update checks, then the session's way in. */
    override fun inject(splashActivity: SplashActivity) {
        // The splash screen's config field gets a new BaseNavigator. The presenter takes eighteen
        // positional arguments, including new security detector and storage cleaner objects and
        // the shared videoCallLogManager.
        SplashActivityMembersInjector.injectConfig(splashActivity, BaseNavigator())
        splashActivity.presenter = SplashPresenter(
            getActivePerformerUseCase(), AuthDataUseCase(errorMapper, useCaseExecutor, sessionPersistenceHelper),
            sessionPersistenceHelper, viewErrorMapper, loginNavigator, mainNavigator, welcomeBackNavigator,
            remoteConfigManager, AnalyticsUtils(FirebaseAnalytics.getInstance(context)), appConfigUseCase(),
            toggleFeatureConfigUseCase(), appUpdateManager, appConfigHelper, SecurityDetector(), systemShareManager,
            appInformation, StorageCleaner(context), videoCallLogManager
        )
    }

    override fun inject(welcomeBackActivity: WelcomeBackActivity) {
        // Built with the shared jawsConnectionManager, so reading it here creates jawsClient and
        // its token use case if nothing did before.
        welcomeBackActivity.presenter = WelcomeBackPresenter(
            RemoveAuthDataUseCase(errorMapper, useCaseExecutor, sessionPersistenceHelper), revokeTokensUseCase(),
            sessionPersistenceHelper, SubscribeToPushesUseCase(useCaseExecutor, errorMapper, pushSubscriptionService),
            toggleFeatureConfigUseCase(), loginNavigator, getActivePerformerUseCase(), mainNavigator, userPreferences,
            viewErrorMapper, jawsConnectionManager
        )
    }

    override fun inject(maintenanceActivity: MaintenanceActivity) {
        // A new SplashStarter per screen.
        maintenanceActivity.presenter = MaintenancePresenter(SplashStarter())
    }

    val highlightRepository by lazy {
        // Creates HighlightsApi once and a new local store. Highlight screens, the story player,
        // logout, performer switching and the highlight loader's work manager share this
        // repository.
        HighlightRepository(
            HighlightDataStore(retrofit.create(HighlightsApi::class.java)), HighlightLocalDataStore(), sessionPersistenceHelper
        )
    }

    /**
     * Gets its own MyStoryApi proxy. Its in-memory story map lives as long as the graph, and this
     * instance goes to the story upload, custom preview, profile picture and my content use cases,
     * as well as to logout and performer switching.
     */
    val myStoryRepository by lazy { MyStoryRepository(retrofit.create(MyStoryApi::class.java)) }

    val myContentRepository by lazy {
        // Creates MyContentServiceApi once. The my content component and the post use case share
        // this repository.
        MyContentRepositoryImpl(MyContentApiStore(retrofit.create(MyContentServiceApi::class.java)), sessionPersistenceHelper)
    }

    /**
     * Creates a second MyStoryApi proxy from the same retrofit, separate from myStoryRepository's,
     * over the same client. The story loader's work manager, the story player, content creation
     * and the profile feed use it.
     */
    val influenceryStoryRepository by lazy { InfluenceryStoryRepository(retrofit.create(MyStoryApi::class.java)) }

    /**
     * New per call. The two performer screens and login each build their own.
     */
    fun getPerformersUseCase() = GetPerformersUseCase(errorMapper, useCaseExecutor, accountRepository)

    /**
     * Receives the highlight repository and both story repositories, the same instances the story
     * screens and the loaders read, so any change it makes to them is seen there.
     */
    fun setActivePerformerUseCase() = SetActivePerformerUseCase(
        useCaseExecutor, errorMapper, sessionPersistenceHelper, pushSubscriptionService, accountRepository,
        profilePictureRepository, highlightRepository, influenceryStoryRepository, myStoryRepository
    )

    // The performer switch: the selector after signing in with several performers, and the menu's
    // change account. Both make the chosen performer active as the sign-in does.
    override fun inject(performerSelectorActivity: PerformerSelectorActivity) {
        // A new FilteredPerformersUseCase and new mappers per screen. jawsClient and mainNavigator
        // are the shared ones.
        performerSelectorActivity.presenter = PerformerSelectorPresenter(
            getPerformersUseCase(), FilteredPerformersUseCase(),
            setActivePerformerUseCase(), toggleFeatureConfigUseCase(), jawsClient, PerformersMapper(), PerformerMapper(),
            viewErrorMapper, mainNavigator
        )
    }

    /**
     * Same dependencies as the selector, without the filter use case and with the session helper
     * added.
     */
    override fun inject(performerChangeActivity: PerformerChangeActivity) {
        performerChangeActivity.presenter = PerformerChangePresenter(
            getPerformersUseCase(), setActivePerformerUseCase(),
            toggleFeatureConfigUseCase(), jawsClient, PerformersMapper(), PerformerMapper(), sessionPersistenceHelper,
            viewErrorMapper, mainNavigator
        )
    }

    /** The sign-in form: credentials, forgotten password, and the performer the account signs in as. */
    override fun inject(loginFragment: LoginFragment) {
        // The login presenter gets the shared jawsConnectionManager and mainNavigator, plus new
        // validators and launchers on each injection.
        loginFragment.appInformation = appInformation
        loginFragment.presenter = LoginPresenter(
            loginUseCase(), resetPasswordUseCase(), getPerformersUseCase(),
            setActivePerformerUseCase(), toggleFeatureConfigUseCase(), userPreferences, resourceProvider, EmailValidator(),
            PasswordValidator(), viewErrorMapper, mainNavigator, loginNavigator, PerformerNavigatorImpl(), SettingsLauncher(),
            jawsConnectionManager
        )
    }

    /** The main screen's menu sheet: which entries show follows the build, the features and the session. */
    override fun inject(mainMenuDialog: MainMenuDialog) {
        // Three fields only; no presenter is built for the menu.
        MainMembersInjector.injectAccountManager(mainMenuDialog, appInformation)
        MainMembersInjector.injectFeatureConfigHelper(mainMenuDialog, remoteConfigManager)
        MainMembersInjector.injectSessionPersistenceHelper(mainMenuDialog, sessionPersistenceHelper)
    }

    // The media uploads: each loader runs its kind of media through WorkManager (compression, then
    // upload) and keeps the last state of each item in the preferences.
    private val preferencesModule = PreferencesModule()

    private val rxSharedPreferences by lazy {
        // Opens one private SharedPreferences file. All five upload loaders' status stores are
        // built over this one RxSharedPreferences.
        preferencesModule.provideRxSharedPreferences(context.getSharedPreferences("OKINAWA_SHARED_PREFERENCES_FILE", MODE_PRIVATE))
    }

    /**
     * One proxy used by all four uploaders below and by messageMediaUploader.
     */
    private val uploadContentApi by lazy { retrofit.create(UploadContentApi::class.java) }

    /**
     * Built from fileManager and appInformation. The uploaders, the custom preview and profile
     * picture use cases, my content posting and the message uploader share it.
     */
    private val mediaItemMapper by lazy { MediaItemMapper(fileManager, appInformation) }

    /**
     * Each loader pairs a status mapper with a work manager whose status store comes from
     * preferencesModule over gson and the shared preferences. This one stores story status and
     * works with influenceryStoryRepository.
     */
    val storyLoader by lazy {
        StoryUploadRepository(StoryStatusMapper(), StoryMediaWorkManager(preferencesModule.provideStoryNewStatus(gson, rxSharedPreferences), fileManager, influenceryStoryRepository))
    }

    val highlightLoader by lazy {
        // Highlight statuses are kept the same way. The work manager takes highlightRepository,
        // which the highlight screens read too.
        HighlightMediaRepository(UpdateStateMapper(), HighlightItemMediaWorkManager(preferencesModule.provideHighlightStatus(gson, rxSharedPreferences), fileManager, highlightRepository))
    }

    val messageLoader by lazy {
        // Message uploads reuse UpdateStateMapper, as highlights do, in a separate new instance.
        // The work manager also takes the context and conversationRepository.
        MessageMediaRepository(UpdateStateMapper(), MessageMediaWorkManager(preferencesModule.provideMessageStatus(gson, rxSharedPreferences), fileManager, context, conversationRepository))
    }

    val massMessageLoader by lazy {
        // The mass message scheduler takes the context and fileManager besides its status store.
        MassMessageRepository(MassMessageStatusMapper(), MassMessageWorkScheduler(preferencesModule.provideMassMessageStatus(gson, rxSharedPreferences), context, fileManager))
    }

    val profilePictureLoader by lazy {
        // The imported ProfilePictureRepository alias names this loader, which is separate from
        // the profilePictureRepository property above.
        ProfilePictureLoader(WorkStateMapper(), ProfilePictureWorkManager(preferencesModule.provideProfilePictureStatus(gson, rxSharedPreferences), fileManager))
    }

    val mediaConverter by lazy {
        // One converter whose audio, image and video processors share fileManager. The video
        // processor also gets mediaFileInspector and a new VideoConverter; all the compression
        // workers use this single instance.
        MediaConverter(
            AudioProcessor(context, fileManager), ImageProcessor(fileManager),
            VideoProcessor(context, fileManager, mediaFileInspector, remoteConfigManager, VideoConverter(context, remoteConfigManager)),
            remoteConfigManager
        )
    }

    /**
     * Separate from the mediaConverter property. This overload builds a new MediaTransformer every
     * time it is called.
     */
    override fun mediaConverter() = MediaTransformer(context)

    /**
     * Each compression worker's mediaProcessor gets the same converter object.
     */
    override fun inject(worker: CompressImageWorker) { worker.mediaProcessor = mediaConverter }
    override fun inject(worker: CompressVideoWorker) { worker.mediaProcessor = mediaConverter }
    override fun inject(worker: CompressMessageImageWorker) { worker.mediaProcessor = mediaConverter }
    override fun inject(worker: CompressMessageVideoWorker) { worker.mediaProcessor = mediaConverter }
    override fun inject(worker: CompressMassMessageWorker) { worker.mediaProcessor = mediaConverter }
    /**
     * CompressHighlightItemVideoWorker extends the image worker, and the image worker's init calls
     * inject(this) with the static type CompressHighlightItemImageWorker. This overload therefore
     * fills both kinds of highlight worker.
     */
    override fun inject(worker: CompressHighlightItemImageWorker) { worker.mediaProcessor = mediaConverter }

    /**
     * Each worker gets a new StoryItemUploader over the shared upload API, media mapper, file
     * manager and analytics manager.
     */
    override fun inject(worker: StoryItemUploadingWorker) {
        worker.storyMediaManager = StoryItemUploader(uploadContentApi, mediaItemMapper, fileManager, analyticsManager)
    }

    override fun inject(worker: HighlightItemUploadingWorker) {
        // Highlight uploads use the same upload API and mappers, but without analytics.
        worker.highlightItemMediaManager = HighlightUploader(uploadContentApi, mediaItemMapper, fileManager)
    }

    override fun inject(worker: MassMessageItemUploadingWorker) {
        // The mass message uploader takes only the upload API and the media mapper.
        worker.massMessageMediaManager = MassMessageUploader(uploadContentApi, mediaItemMapper)
    }

    override fun inject(worker: ProfilePictureUploadingWorker) {
        // A new uploader per worker, like the others.
        worker.profilePictureMediaManager = ProfilePictureUploader(uploadContentApi, mediaItemMapper, fileManager)
    }

    // Logout, and the handling of the errors every screen shows (a 503 opens maintenance, a lost
    // session goes back to login).
    fun logoutUseCase() = LogoutUseCase(
        errorMapper, useCaseExecutor, profilePictureRepository, pushSubscriptionService, accountRepository,
        sessionPersistenceHelper, userPreferences, highlightRepository, myStoryRepository, influenceryStoryRepository,
        storyLoader, messageLoader, massMessageLoader, highlightLoader, profilePictureLoader, CacheCleaner(context),
        jawsConnectionManager, pushSubscriptionManager, videoCache
    )

    /**
     * logoutUseCase() runs once here, so this handler keeps one logout use case, and through it
     * all five loaders, the repositories and videoCache.
     */
    val viewErrorHandler: ViewErrorHandler by lazy {
        LogoutModule().provideLogoutUseCase(logoutUseCase(), loginNavigator, maintenanceNavigator)
    }

    // Mass message: the limit the main screen checks, then the flow's screen (the attachment's
    // price, its upload, the template, the recipients) and the send.
    val recipientRepository by lazy { RecipientRepository(retrofit.create(MassMessagingApi::class.java), sessionPersistenceHelper) }

    val mediaValidator by lazy {
        // Bundles a validator per media kind (conversation, story, highlight, profile picture),
        // each over mediaFileInspector and remoteConfigManager. The media picker screens, upload
        // screens, content creation and image croppers share this one.
        MediaValidator(
            ConversationMediaValidator(mediaFileInspector, remoteConfigManager), StoryMediaValidator(mediaFileInspector, remoteConfigManager),
            HighlightMediaValidator(mediaFileInspector, remoteConfigManager), resourceProvider, remoteConfigManager,
            ProfilePictureValidator(mediaFileInspector, remoteConfigManager), mediaFileInspector
        )
    }

    /** The video call: its manager, the mapper of its pushes and events, the navigator to its screen. */
    val videoCallManager: VideoCallManager by lazy {
        // Most arguments are lambdas, so videoCallReporter, appConfigHelper, the foreground
        // tracker, gson and the schedulers are read when the factory invokes them. The foreground
        // tracker comes from (context as App), as in jawsConnectionManager.
        VideoCallViewModelFactory.newInstance(
            { videoCallReporter }, { appConfigHelper }, { context }, VideoCallStateFactory.create(), { sessionPersistenceHelper },
            VideoCallStateMachineFactory.create { videoCallReporter }, VideoCallControllerFactory.create(),
            { (context as App).foregroundTracker }, { gson }, { useCaseExecutor.ioScheduler() }, { useCaseExecutor.mainThreadScheduler() },
        )
    }

    /** The app's notifications, built by the notification module from the navigators and push readers it names. */
    val notificationCenter by lazy {
        // Reads videoCallReporter and videoCallManager directly, so its first read creates both.
        // It uses new state, receiver, chat notifier, helper and upload worker factories, and the
        // shared main, conversation and live launch navigators.
        NotificationModule().createNotificationHandler(
            sessionPersistenceHelper, videoCallReporter, context, VideoCallStateFactory.newInstance(), mainNavigator, conversationNavigator,
            ReceiverFactory.newInstance(), liveStreamingServiceLauncher, SharedLiveNavigator(),
            ChatNotifierFactory.newInstance { resourceProvider }, videoCallManager,
            NotificationHelperFactory.newInstance { context }, (context as App).foregroundTracker, BaseNavigator(), MiuiUtils(),
            UploadWorkerFactory.newInstance({ videoCallReporter }, { sessionPersistenceHelper }, VideoCallStateMachineFactory.create { videoCallReporter }),
        )
    }

    val videoCallReporter by lazy {
        // Built through a new AppModule with a session adapter, gson and the shared
        // videoCallLogManager. The video call service, activity, notifications and log workers
        // share it.
        AppModule().provideSessionManager(context, AppModule.SessionAdapter(sessionPersistenceHelper), gson, videoCallLogManager)
    }

    /**
     * Each call builds a new MassMessageMapper over mediaFileInspector.
     */
    fun massMessageLimitUseCase() = GetMassMessageLimitUseCase(
        errorMapper, useCaseExecutor, recipientRepository, MassMessageMapper(mediaFileInspector)
    )

    /**
     * The presenter gets a new attachment repository and a new template repository, each with its
     * own API proxy, created per injection. The send use case is built over the shared
     * recipientRepository.
     */
    override fun inject(massMessageActivity: MassMessageActivity) {
        MassMessageMembersInjector.injectMassMessageNavigator(massMessageActivity, MassMessageNavigator())
        MassMessageMembersInjector.injectMediaUtils(massMessageActivity, mediaFileInspector)
        massMessageActivity.presenter = MassMessagePresenter(
            MassMessageUploadUseCase(
                errorMapper, useCaseExecutor,
                AttachmentRepositoryImpl(AttachmentApiStore(retrofit.create(MessengerAttachmentApi::class.java)), sessionPersistenceHelper),
                massMessageLoader
            ),
            SendMassMessageUseCase(
                useCaseExecutor, errorMapper,
                TemplateRepositoryImpl(TemplateApiStore(retrofit.create(MessengerTemplatesApi::class.java)), sessionPersistenceHelper),
                recipientRepository, analyticsManager
            ),
            MassMessageMapper(mediaFileInspector)
        )
    }

    /**
     * The fragment reads mediaFileInspector and the shared mediaValidator.
     */
    override fun inject(massMessageAttachmentFragment: MassMessageAttachmentFragment) {
        MassMessageFragmentMembersInjector.injectMediaUtils(massMessageAttachmentFragment, mediaFileInspector)
        MassMessageFragmentMembersInjector.injectMediaValidator(massMessageAttachmentFragment, mediaValidator)
    }

    /**
     * Its use case reads the shared massMessageLoader, the same one the upload use case writes
     * through.
     */
    override fun inject(massMessageTemplateFragment: MassMessageTemplateFragment) {
        TemplateMembersInjector.injectFeatureConfigHelper(massMessageTemplateFragment, remoteConfigManager)
        massMessageTemplateFragment.presenter =
            MassMessageTemplatePresenter(MassMessageItemsUseCase(errorMapper, useCaseExecutor, massMessageLoader))
    }

    override fun inject(recipientListFragment: RecipientListFragment) {
        // The recipient mapper gets its own InteractionItemMapper. The use case reads the shared
        // recipientRepository.
        recipientListFragment.presenter = RecipientListPresenter(
            viewErrorMapper, RecipientMapper(resourceProvider, InteractionItemMapper(resourceProvider, sessionPersistenceHelper)),
            GetRecipientListUseCase(errorMapper, useCaseExecutor, recipientRepository)
        )
    }

    // Refer a friend: the referral link and statistics once the performer consented; the consent
    // goes through the profile update.
    val subscriptionRepository by lazy { SubscriptionRepository(retrofit.create(SubscriptionsApi::class.java)) }

    /**
     * New per call, with a new ProfilePictureMapper from profilePictureMapper() and a new
     * CropDtoMapper. It holds the shared profilePictureLoader.
     */
    fun profileSetupUseCase() = ProfileSetupUseCase(
        errorMapper, useCaseExecutor, accountRepository, subscriptionRepository,
        profilePictureRepository, profilePictureMapper(), CropDtoMapper(), profilePictureLoader
    )

    override fun inject(referFriendActivity: ReferFriendActivity) {
        // The generated injector's injectPresenter is given appInformation. The presenter itself
        // is then built with a new referral repository and store over a ReferralApi created per
        // injection.
        ReferFriendActivityMembersInjector.injectPresenter(referFriendActivity, appInformation)
        referFriendActivity.presenter = ReferFriendPresenter(
            sessionPersistenceHelper, analyticsManager, profileSetupUseCase(),
            GetReferralDataUseCase(
                useCaseExecutor, errorMapper,
                ReferralDataRepository(sessionPersistenceHelper, ReferralCloudDataStore(retrofit.create(ReferralApi::class.java)))
            ),
            viewErrorMapper, ReferralDataMapper()
        )
    }

    // The main screen's shell: its presenter (logout, the menu's web pages), the fields its base
    // screen reads, and the tabs' creators.
    override fun inject(mainActivity: MainActivity) {
        // Media picker fields are set first, then the main screen's own. The presenter's
        // LoadingFinishedUseCase takes all five upload loaders, and the story use cases read the
        // shared storyLoader.
        injectMediaPicker(mainActivity)
        mainActivity.mediaUtils = mediaFileInspector
        mainActivity.pushStatusManager = ContextChecker(context)
        mainActivity.nanoStreamUtils = NanoStreamUtils(appConfigHelper)
        mainActivity.systemShareManager = systemShareManager
        mainActivity.presenter = MainPresenter(
            LoadingFinishedUseCase(useCaseExecutor, errorMapper, context, storyLoader, highlightLoader, messageLoader, massMessageLoader, profilePictureLoader),
            logoutUseCase(), loginNavigator, mainNavigator, SettingsLauncher(), NewsRouter(), PerformerNavigatorImpl(),
            AwardsNavigator(), massMessageLimitUseCase(), MassMessageNavigator(), remoteConfigManager,
            getActivePerformerUseCase(), storyNavigator, StoryLoadUseCase(errorMapper, useCaseExecutor, storyLoader),
            StoryItemUploadUseCase(errorMapper, useCaseExecutor, storyLoader), pushSubscriptionManager, pushSubscriptionService,
            conversationNavigator, systemShareManager,
        )
    }

    override fun inject(mainPagerAdapter: MainPagerAdapter) {
        // A new ThreadsModule, statistics navigator and notification history navigator per
        // adapter. The main navigator is shared.
        mainPagerAdapter.threadsNavigator = ThreadsModule()
        mainPagerAdapter.mainNavigator = mainNavigator
        mainPagerAdapter.statisticsNavigator = StatisticsNavigator()
        mainPagerAdapter.notificationHistoryNavigator = NotificationHistoryNavigator()
    }

    /**
     * Created once, over NotificationHistoryApi and gson. The three history use cases share it.
     */
    val notificationHistoryRepository by lazy {
        NotificationHistoryRepository(retrofit.create(NotificationHistoryApi::class.java), gson)
    }

    // The main screen's notification history tab: its pages, the filter groups, marking them read,
    // and what a row opens.
    override fun injectReportFragment(reportFragment: NotificationHistoryFragment) {
        // The presenter gets new page, read and filter group use cases over the shared repository,
        // along with jawsClient and a new ProfileNavigator.
        reportFragment.mainNavigator = mainNavigator
        reportFragment.presenter = NotificationHistoryPresenter(
            GetNotificationHistoryPageUseCase(useCaseExecutor, errorMapper, notificationHistoryRepository),
            MarkAllNotificationsReadUseCase(useCaseExecutor, notificationHistoryRepository),
            GetFilterGroupsUseCase(useCaseExecutor, errorMapper, notificationHistoryRepository),
            NotificationItemMapper(resourceProvider, loyaltyMapper, context, remoteConfigManager),
            conversationNavigator, mainNavigator, viewErrorMapper, jawsClient, NotificationHistoryFactory.newInstance(),
            profileNavigator()
        )
    }

    /**
     * Two fields go in through ProfileMembersInjector before the presenter is built with a new
     * ProfileNavigator and the shared live streaming launcher.
     */
    override fun inject(profileFragment: ProfileFragment) {
        ProfileMembersInjector.injectSecondary(profileFragment, remoteConfigManager)
        ProfileMembersInjector.injectPrimary(profileFragment, appInformation)
        profileFragment.presenter = ProfilePresenter(
            getActivePerformerUseCase(), PerformerViewModelMapper(), profileNavigator(), viewErrorMapper,
            liveStreamingServiceLauncher, ProfileImageNavigator()
        )
    }

    /**
     * A new navigator on every call, over a lambda that returns appInformation.
     */
    fun profileNavigator(): ProfileNavigator = ProfileFactory.provideProfile { appInformation }

    /**
     * A new mapper with a new RejectReasonMapper per call.
     */
    fun profilePictureMapper() = ProfilePictureMapper(RejectReasonMapper(resourceProvider))

    /** The profile picture uploads' states, which the edit profile screens follow. */
    fun profileMediaUseCase() = ProfileMediaUseCase(errorMapper, useCaseExecutor, profilePictureLoader)

    // Edit profile (production builds): the picture and the bio, saved through the profile update.
    override fun inject(editProfileMcActivity: EditProfileMcActivity) {
        // The shared edit profile fields go in first, then the presenter with its own profile
        // setup, picture and upload use cases.
        injectEditProfile(editProfileMcActivity)
        editProfileMcActivity.presenter = EditProfileMcPresenter(
            getActivePerformerUseCase(), viewErrorMapper, PerformerViewModelMapper(), profileSetupUseCase(), profileNavigator(),
            remoteConfigManager, getProfilePicturesUseCase(), profileMediaUseCase(),
            cancelUploadUseCase(), profilePictureMapper(), RejectedPictureMapper(), sessionPersistenceHelper
        )
    }

    // Edit profile (other builds): also the next online date, the subscription packages and the welcome message.
    override fun inject(editProfileSubscriptionActivity: EditProfileSubscriptionActivity) {
        // The four subscription use cases and the availability use case share
        // subscriptionRepository. ProfileLoadUseCase also reads accountRepository.
        injectEditProfile(editProfileSubscriptionActivity)
        editProfileSubscriptionActivity.presenter = EditProfileSubscriptionPresenter(
            profileSetupUseCase(), viewErrorMapper, profileNavigator(), remoteConfigManager, mainNavigator,
            SubscriptionToggleUseCase(errorMapper, useCaseExecutor, subscriptionRepository),
            GetWelcomeMessageTemplateUseCase(useCaseExecutor, errorMapper, subscriptionRepository),
            SubscriptionPackagesUseCase(useCaseExecutor, errorMapper, subscriptionRepository),
            ProfileLoadUseCase(useCaseExecutor, errorMapper, subscriptionRepository, accountRepository, remoteConfigManager),
            SubscriptionAvailabilityUseCase(useCaseExecutor, errorMapper, subscriptionRepository, SubscriptionAvailabilityMapper(errorMapper)),
            SubscriptionPackageMapper(), PerformerViewModelMapper(), getProfilePicturesUseCase(),
            profileMediaUseCase(), cancelUploadUseCase(),
            profilePictureMapper(), RejectedPictureMapper(), sessionPersistenceHelper
        )
    }

    /** The fields both edit profile screens read: their navigator and the media picker's. */
    private fun <T : EditProfilePresenterContract> injectEditProfile(activity: EditProfileActivity<T>) {
        // Generic over the presenter contract so both edit profile activities can use it. The
        // profile navigator field gets a new ProfileNavigator.
        EditProfileMembersInjector.injectProfile(activity, profileNavigator())
        injectMediaPicker(activity)
    }

    /** The fields the media picker base of the main and edit profile screens reads. */
    private fun injectMediaPicker(activity: BaseMediaPickerActivity<*>) {
        // Eight fields. The same objects go into the main, edit profile, conversation, story
        // player and my story screens, so they share one validator, navigator, video call manager
        // and file manager.
        activity.sharedPreferencesHelper = userPreferences
        activity.appInformation = appInformation
        activity.featureConfigHelper = remoteConfigManager
        activity.mediaValidator = mediaValidator
        activity.storyNavigator = storyNavigator
        activity.videoCallManager = videoCallManager
        activity.permissionManager = permissionManager
        activity.fileManager = fileManager
    }

    override fun inject(cropActivity: CropActivity) {
        // The crop screen's controller field gets mediaFileInspector.
        CropActivityInjector.injectController(cropActivity, mediaFileInspector)
    }

    override fun inject(profileBioEditorActivity: ProfileBioEditorActivity) {
        // Only remoteConfigManager.
        ProfileBioEditorMembersInjector.injectEditor(profileBioEditorActivity, remoteConfigManager)
    }

    override fun inject(welcomeMessageEditorActivity: WelcomeMessageEditorActivity) {
        // A new use case over subscriptionRepository.
        welcomeMessageEditorActivity.getWelcomeMessageTemplateUseCase =
            GetWelcomeMessageTemplateUseCase(useCaseExecutor, errorMapper, subscriptionRepository)
    }

    // Entries of the injection interface whose screens and services belong to jobs that don't run
    // yet: their fields are filled when their job is joined to the graph.
    override fun inject(sessionStarter: SessionStarter) = Unit
    override fun inject(incomingInvitationFragment: IncomingInvitationFragment) {
        // Sets the navigator before the fields that all game panels share.
        IncomingContentInjector.injectInvitation(incomingInvitationFragment, GameInvitationNavigator())
        injectGameRequests(incomingInvitationFragment)
    }

    /** A game panel's way to the live signalling and to the live screen's events. */
    private fun injectGameRequests(panel: GamePanelFragment) {
        // Each panel gets the single live controller and connector, and its own new GameBody.
        panel.liveEventSource = liveSessionController
        panel.gameBody = GameBody()
        panel.liveStreamingConnector = liveStreamingConnector
    }
    override fun inject(hotShowLengthPickerFragment: HotShowLengthPickerFragment) {
        // hotShowConnector!! throws NullPointerException if no HotShowComponent has been injected
        // before this fragment. The picker shares the connector made by the most recent component
        // injection.
        HotShowLengthPickerFragmentMembersInjector.injectHelper(hotShowLengthPickerFragment, sessionPersistenceHelper)
        hotShowLengthPickerFragment.presenter = HotShowLengthPickerPresenter(hotShowConnector!!, userPreferences)
    }
    /**
     * The video call manager's inject does nothing.
     */
    override fun inject(videoCallManager: VideoCallManager) = Unit
    override fun inject(brinoRelFirebaseMessagingService: BrinoRelFirebaseMessagingService) {
        // The messaging service gets the shared notificationCenter and push subscription
        // repository.
        brinoRelFirebaseMessagingService.notificationCenter = notificationCenter
        brinoRelFirebaseMessagingService.pushSubscriptionService = pushSubscriptionService
    }
    /**
     * The streaming service gets only notificationCenter.
     */
    override fun inject(liveStreamingService: LiveStreamingService) =
        LiveStreamingServiceMembersInjector.injectNotificationHelper(liveStreamingService, notificationCenter)
    override fun inject(videoCallService: VideoCallService) {
        // Six fields go in through the generated injector. A new ContextModule supplies the api
        // client field, and the presenter comes from VideoCallPresenterFactory over lambdas for
        // userPreferences and appInformation.
        VideoCallServiceMembersInjector.injectSessionManager(videoCallService, appInformation)
        VideoCallServiceMembersInjector.injectApiClient(videoCallService, ContextModule().provideContextHelper(context))
        VideoCallServiceMembersInjector.injectClock(videoCallService, networkConnectionManager)
        VideoCallServiceMembersInjector.injectNotifier(videoCallService, notificationCenter)
        VideoCallServiceMembersInjector.injectPreferences(videoCallService, videoCallReporter)
        VideoCallServiceMembersInjector.injectViewModel(videoCallService, videoCallManager)
        VideoCallServiceMembersInjector.injectPresenter(videoCallService, VideoCallPresenterFactory.newInstance({ userPreferences }, { appInformation }))
    }
    /** How the live screens show their errors. */
    private fun liveErrorRenderer() = LiveErrorRenderer(LiveErrorHandler(resourceProvider), ErrorScreenState(), resourceProvider)

    override fun inject(sharedLiveActivity: SharedLiveActivity) {
        // Among its fields, the network monitor gets a new LogWriter over a new
        // ScopedStorageHelper. The presenter shares sharedLiveManager, the live controller and the
        // connector with the other live screens.
        SharedLiveActivityMembersInjector.injectSessionManager(sharedLiveActivity, appInformation)
        SharedLiveActivityMembersInjector.injectPermissionHelper(sharedLiveActivity, remoteConfigManager)
        SharedLiveActivityMembersInjector.injectErrorHandler(sharedLiveActivity, liveErrorRenderer())
        SharedLiveActivityMembersInjector.injectNetworkMonitor(sharedLiveActivity, LogWriter(ScopedStorageHelper(context)))
        SharedLiveActivityMembersInjector.injectConfig(sharedLiveActivity, permissionManager)
        SharedLiveActivityMembersInjector.injectLogger(sharedLiveActivity, sharedLiveLogger)
        SharedLiveActivityMembersInjector.injectViewModel(sharedLiveActivity, SharedLiveNavigator())
        sharedLiveActivity.presenter = SharedLivePresenter(sharedLiveManager, liveSessionController, liveStreamingConnector)
    }
    /**
     * Each pinned messages view gets its own binder from pinnedMessagesBinder().
     */
    override fun inject(pinnedMessagesView: PinnedMessagesView) =
        PinnedMessagesViewMembersInjector.injectPresenter(pinnedMessagesView, pinnedMessagesBinder())

    /**
     * A new binder per call. Its streaming state is set through the injector inside also, so the
     * binder already has the connector when it is returned.
     */
    private fun pinnedMessagesBinder() =
        PinnedMessagesBinder(PinnedMessagesUseCase(useCaseExecutor, errorMapper, liveSessionController), liveSessionController)
            .also { PinnedMessagesMembersInjector.injectStreamingState(it, liveStreamingConnector) }

    /**
     * Every message upload worker gets the one messageMediaUploader, the same object the
     * conversation's media sender hands its uploads to.
     */
    override fun inject(messageItemUploadingWorker: MessageItemUploadingWorker) {
        messageItemUploadingWorker.messageMediaManager = messageMediaUploader
    }
    /**
     * The three media mappers are single instances. The uploader, the conversation item mapper,
     * the media sender and the local save use case all share them.
     */
    private val conversationImageMapper by lazy { ImageMessageMapper(mediaFileInspector, context) }
    private val conversationVideoMapper by lazy { VideoMessageMapper(mediaFileInspector, context) }
    private val conversationAudioMapper by lazy { AudioMessageMapper(mediaFileInspector) }

    /**
     * New per call, over the three shared media mappers and conversationRepository.
     */
    private fun saveLocalMediaMessageUseCase() = SendAttachmentMessageUseCase(
        errorMapper, useCaseExecutor, conversationRepository, sessionPersistenceHelper,
        conversationImageMapper, conversationVideoMapper, conversationAudioMapper
    )

    /** One for the app: the conversation's media sender hands it the upload URLs that its upload worker waits for. */
    val messageMediaUploader by lazy {
        // Built once with its own use cases over messageLoader, and with the shared upload API,
        // media mapper and media mappers. The upload workers and every conversation's media sender
        // share this uploader.
        MessageMediaUploader(
            uploadContentApi, mediaItemMapper, fileManager, analyticsManager,
            ObserveMediaLoadsUseCase(errorMapper, useCaseExecutor, messageLoader), saveLocalMediaMessageUseCase(),
            editMessageUseCase(), conversationImageMapper, conversationVideoMapper, conversationAudioMapper,
            mediaFileInspector, DeleteMediaMessageUseCase(errorMapper, useCaseExecutor, messageLoader), userPreferences
        )
    }

    override fun inject(conversationActivity: ConversationActivity) {
        // Field injection first: the voice player gets a new AudioPlayer that reports through
        // mediaDownloadErrorHandler, and a new VoiceRecorder over permissionManager. Then the
        // media picker fields.
        ConversationActivityInjector.injectMediaUtils(conversationActivity, mediaFileInspector)
        ConversationActivityInjector.injectSystemShareManager(conversationActivity, systemShareManager)
        ConversationActivityInjector.injectVoiceMemoPlayer(conversationActivity, AudioPlayer(context, mediaDownloadErrorHandler))
        ConversationActivityInjector.injectVoiceRecorder(conversationActivity, VoiceRecorder(permissionManager))
        injectMediaPicker(conversationActivity)
        conversationActivity.remoteConfigManager = remoteConfigManager
        // One item mapper per screen, used by both the presenter and its ConversationJawsHandler.
        val itemMapper = MessageItemMapper(
            userPreferences, conversationImageMapper, conversationVideoMapper, conversationAudioMapper, CallInfoMessageMapper(), StoryReplyMapper(),
            OfflineSurpriseMapper(AssetPreviewParser(gson), pricesMapper), TextMessageMapper(), GiftMessageMapper()
        )
        // idGenerator and validator are made once per injection and given to both senders, so the
        // media and text senders of one screen draw local ids from the same generator.
        val idGenerator = LocalIdGenerator(userPreferences)
        val validator = MessageSenderRequestValidator()
        // The media sender hands uploads to the shared messageMediaUploader and saves placeholders
        // and messages through use cases over messageLoader.
        val mediaSender = MessageSenderImpl(
            idGenerator, UploadTokenTypeMapper(), GetUploadTokenUseCase(errorMapper, useCaseExecutor, conversationRepository),
            SaveMediaMessageUseCase(errorMapper, useCaseExecutor, messageLoader),
            CreateThreadWithUploadTokenUseCase(errorMapper, useCaseExecutor, conversationRepository, threadMapper),
            saveLocalMediaMessageUseCase(), editMessageUseCase(), conversationImageMapper, conversationVideoMapper, conversationAudioMapper, messageMediaUploader,
            SaveMediaPlaceholderUseCase(errorMapper, useCaseExecutor, messageLoader), userPreferences, resourceProvider,
            CreateThreadRequestMapper(), threadMapper, validator
        )
        // Thread creation, the failed-message resend and editing go through new use cases over
        // conversationRepository.
        val textSender = TextMessageSender2(
            idGenerator, sendTextMessageUseCase(), CreateThreadRequestMapper(),
            CreateThreadAndSendMessageUseCase(errorMapper, useCaseExecutor, conversationRepository),
            sendFailedTextMessageUseCase(), editMessageUseCase(), analyticsManager, threadMapper, validator
        )
        // A new presenter per screen with a new draft manager and jaws handler. The handler holds
        // the shared jawsClient and this screen's itemMapper.
        conversationActivity.presenter = ConversationPresenter(
            conversationMessagesUseCase(), markReadUseCase(), UpdateConversationUseCase(errorMapper, useCaseExecutor, conversationRepository),
            ClearAttachmentsUseCase(errorMapper, useCaseExecutor), deleteMessageUseCase(), memberInteractionsUseCase(),
            memberDetailsUseCase(), viewErrorMapper, itemMapper, InteractionItemMapper(resourceProvider, sessionPersistenceHelper),
            conversationNavigator, storyNavigator, loyaltyMapper, useCaseExecutor.ioScheduler(), useCaseExecutor.mainThreadScheduler(),
            systemShareManager, userPreferences, mediaSender, textSender, draftMessageManager(),
            ConversationJawsHandler(jawsClient, JawsDataMapper(gson), itemMapper, leaveMessengerUseCase(), useCaseExecutor)
        )
    }
    /**
     * The notification receiver gets nothing.
     */
    override fun inject(notificationReceiver: NotificationUploadCenter.NotificationReceiver) = Unit
    /** The live show's watcher list, with its kick and ban. */
    override fun inject(watcherListView: WatcherListView) {
        // source is the single live controller. The watcher list's status, kick, ban and member
        // list use cases all read it.
        val source = liveSessionController
        watcherListView.presenter = WatcherListPresenter(
            LiveStatusUseCase(useCaseExecutor, errorMapper, source),
            KickMemberUseCase(useCaseExecutor, errorMapper, source),
            BanMemberUseCase(useCaseExecutor, errorMapper, source),
            ShowMemberListUseCase(useCaseExecutor, errorMapper, source),
            liveStatusToggleUpdateUseCase(), WatcherRowMapper(loyaltyMapper), appInformation, pricesMapper
        )
    }
    override fun inject(awardsActivity: AwardsActivity) {
        // Four fields through AwardsActivityInjector. The presenter gets a new competitions
        // repository and store over the shared competitionsApi.
        AwardsActivityInjector.injectAppInformation(awardsActivity, appInformation)
        AwardsActivityInjector.injectFeatureConfigHelper(awardsActivity, remoteConfigManager)
        AwardsActivityInjector.injectMainNavigator(awardsActivity, mainNavigator)
        AwardsActivityInjector.injectSessionPersistenceHelper(awardsActivity, sessionPersistenceHelper)
        awardsActivity.presenter = AwardsPresenter(
            AwardsUseCase(
                errorMapper, useCaseExecutor,
                CompetitionsRepository(CompetitionsCloudDataStore(competitionsApi), sessionPersistenceHelper),
                AwardsMapper(sessionPersistenceHelper, remoteConfigManager), remoteConfigManager
            ),
            AwardsViewMapper(resourceProvider, AwardsItemMapper(resourceProvider), sessionPersistenceHelper),
            AwardsNavigator()
        )
    }
    override fun inject(sharedLiveInviteFragment: SharedLiveInviteFragment) {
        // Creates a new SharedLiveApi proxy on each injection, inside the performers use case.
        sharedLiveInviteFragment.presenter = SharedLiveInvitePresenter(
            SharedLivePerformersUseCase(useCaseExecutor, errorMapper, retrofit.create(SharedLiveApi::class.java), sessionPersistenceHelper),
            liveStreamingConnector, SharedLivePerformerMapper(),
        )
    }
    /**
     * The streaming engine component gets nothing.
     */
    override fun inject(streamingEngineComponent: StreamingEngineComponent) = Unit
    override fun inject(uploadMyStoryActivity: UploadMyStoryActivity) {
        // The upload story screen gets a new ImageCropper over the shared inspector, config and
        // validator. PostStoryUseCase holds myStoryRepository and storyLoader, which the my story
        // screen reads as well.
        UploadMyStoryMembersInjector.injectMediaUtils(uploadMyStoryActivity, mediaFileInspector)
        UploadMyStoryMembersInjector.injectStorageHelper(uploadMyStoryActivity, mediaValidator)
        UploadMyStoryMembersInjector.injectFeatureConfigHelper(uploadMyStoryActivity, remoteConfigManager)
        UploadMyStoryMembersInjector.injectStoryCropUtil(uploadMyStoryActivity,
            ImageCropper(mediaFileInspector, remoteConfigManager, mediaValidator))
        uploadMyStoryActivity.presenter = UploadMyStoryPresenter(
            PostStoryUseCase(errorMapper, useCaseExecutor, myStoryRepository, storyLoader), viewErrorMapper, mediaFileInspector
        )
    }
    /**
     * A new presenter over the shared connector and a new settings mapper.
     */
    override fun inject(vipShowSettingsFragment: VipShowSettingsFragment) {
        vipShowSettingsFragment.presenter = VipShowSettingsPresenter(liveStreamingConnector, VipShowSettingsMapper())
    }
    /**
     * The watcher list dialog gets nothing; its WatcherListView is injected separately.
     */
    override fun inject(liveWatcherListDialog: LiveWatcherListDialog) = Unit
    override fun inject(manageHighlightActivity: ManageHighlightActivity) {
        // The update use case holds myStoryRepository and mediaItemMapper as well as
        // highlightRepository. The load use case reads the shared highlightLoader.
        ManageHighlightInjector.injectController(manageHighlightActivity, mediaFileInspector)
        ManageHighlightInjector.injectPresenter(manageHighlightActivity, storyNavigator)
        manageHighlightActivity.presenter = ManageHighlightPresenter(
            HighlightWithStoriesUseCase(errorMapper, useCaseExecutor, highlightRepository, highlightLoader),
            UpdateHighlightUseCase(errorMapper, useCaseExecutor, highlightRepository, myStoryRepository, mediaItemMapper),
            HighlightMapper(), pricesMapper, PreviewValidator(), resourceProvider, viewErrorMapper
        )
    }
    /**
     * The private game view gets a binder built the same way as the plain pinned messages view's.
     */
    override fun inject(privateGamePinnedMessagesView: PrivateGamePinnedMessagesView) =
        PrivateGamePinnedMessagesViewMembersInjector.injectPresenter(privateGamePinnedMessagesView, pinnedMessagesBinder())
    override fun inject(declineInvitationFragment: DeclineInvitationFragment) {
        // A new navigator, then the shared game panel fields.
        declineInvitationFragment.navigator = GameInvitationNavigator()
        injectGameRequests(declineInvitationFragment)
    }
    /**
     * The two entries below get nothing.
     */
    override fun inject(sharedLiveManager: SharedLiveManager) = Unit
    override fun inject(vipShowDescriptionFragment: VipShowDescriptionFragment) = Unit
    override fun inject(hotShowPricePickerFragment: HotShowPricePickerFragment) {
        // Same null precondition as the length picker: a HotShowComponent has to be injected
        // first, or hotShowConnector!! throws.
        HotShowPricePickerFragmentMembersInjector.injectHelper(hotShowPricePickerFragment, sessionPersistenceHelper)
        hotShowPricePickerFragment.presenter = HotShowPricePickerPresenter(hotShowConnector!!, userPreferences)
    }
    /**
     * Built by a new LoggerModule. Its SharedLiveLogManager gets a new SharedLiveBookHelper over
     * the shared book. sharedLiveManager, the shared live screen and the shared live service share
     * this logger.
     */
    val sharedLiveLogger by lazy {
        LoggerModule().createLogger(
            context, LoggerModule.SessionInfoAdapter(sessionPersistenceHelper), gson,
            SharedLiveLogManager(gson, context, SharedLiveBookHelper(book))
        )
    }

    /** The shared live's session; the live chat follows its partners. */
    val sharedLiveManager by lazy {
        // One session manager. The chat pager's shared live events, the shared live screen and
        // service, and the signalling client read this instance.
        SharedLiveManager(
            appConfigHelper, sessionPersistenceHelper, SharedLiveRepositoryFactory.newInstance { gson }, WebRtcMapper(),
            sharedLiveLogger, useCaseExecutor.ioScheduler(), useCaseExecutor.mainThreadScheduler()
        )
    }

    /** The live screens' chat: its lines, members, statuses and the shared live's partners. */
    override fun inject(chatPagerView: ChatPagerView) {
        // source is the single live controller. The chat, user, message deletion, private count,
        // surprise and action use cases all read it; predefined messages come from
        // predefinedMessageRepository.
        val source = liveSessionController
        ChatPagerViewInjector.injectPresenter(
            chatPagerView, ChatPagerPresenter(
                LiveChatUpdateUseCase(useCaseExecutor, errorMapper, source),
                LiveUserObservableUseCase(useCaseExecutor, errorMapper, source),
                GetSharedLiveEventsUseCase(useCaseExecutor, errorMapper, sharedLiveManager),
                ChatItemMapper(loyaltyMapper, RoleResolver(), pricesMapper, resourceProvider, context),
                appInformation, liveStatusToggleUpdateUseCase(), ChatMemberFactory(loyaltyMapper), WatcherMemberMapper(),
                liveStreamingConnector, LiveStatusUseCase(useCaseExecutor, errorMapper, source), userPreferences,
                MessageDeletedUseCase(useCaseExecutor, errorMapper, source),
                PredefinedMessageUseCase(useCaseExecutor, errorMapper, predefinedMessageRepository),
                PrivateUserCountUseCase(useCaseExecutor, errorMapper, source),
                StartSurpriseUseCase(useCaseExecutor, errorMapper, source),
                StartActionUseCase(useCaseExecutor, errorMapper, source),
                loyaltyMapper
            )
        )
    }
    override fun inject(storyPlayerActivity: StoryPlayerActivity) {
        // Media picker fields first, then the resource resolver and the shared videoCache. The
        // presenter's story and highlight use cases share influenceryStoryRepository,
        // highlightRepository and the two loaders.
        injectMediaPicker(storyPlayerActivity)
        storyPlayerActivity.resourceResolver = resourceProvider
        storyPlayerActivity.httpProxyCacheServer = videoCache
        storyPlayerActivity.presenter = StoryPlayerPresenter(
            StoryItemMapper(), StoryItemsByTypeUseCase(errorMapper, useCaseExecutor, influenceryStoryRepository, storyLoader),
            HighlightWithStoriesUseCase(errorMapper, useCaseExecutor, highlightRepository, highlightLoader),
            StoryItemWithPackUseCase(errorMapper, useCaseExecutor, influenceryStoryRepository, storyLoader),
            HighlightStoryItemUseCase(errorMapper, useCaseExecutor, highlightRepository, influenceryStoryRepository),
            StoryItemRequestUseCase(errorMapper, useCaseExecutor, influenceryStoryRepository),
            RemoveHighlightUseCase(errorMapper, useCaseExecutor, highlightRepository),
            DeleteHighlightedStoryItemUseCase(errorMapper, useCaseExecutor, highlightRepository),
            HighlightUploadUseCase(errorMapper, useCaseExecutor, highlightRepository, highlightLoader),
            InfluenceryStoryUploadUseCase(errorMapper, useCaseExecutor, PrivacyMapper(), influenceryStoryRepository, storyLoader),
            getActivePerformerUseCase(), sessionPersistenceHelper, StoryLoadUseCase(errorMapper, useCaseExecutor, storyLoader),
            HighlightLoadUseCase(errorMapper, useCaseExecutor, highlightLoader), viewErrorMapper, storyNavigator, HighlightMapper(),
            mainNavigator
        )
    }
    /** The steps of the content creation screen open last share its draft and events. */
    private var contentCreationConnector = MainView()

    /**
     * The controller field gets mediaFileInspector and the draft store gets mediaValidator. One
     * ImageCropper is made here and goes both into the upload tracker field and into the
     * presenter.
     */
    override fun inject(contentCreationActivity: ContentCreationActivity) {
        ContentCreationInjector.injectController(contentCreationActivity, mediaFileInspector)
        ContentCreationInjector.injectDraftStore(contentCreationActivity, mediaValidator)
        val cropper = ImageCropper(mediaFileInspector, remoteConfigManager, mediaValidator)
        ContentCreationInjector.injectUploadTracker(contentCreationActivity, cropper)
        ContentCreationInjector.injectContentStore(contentCreationActivity, remoteConfigManager)
        // Replaces contentCreationConnector on every injection of this activity. The description,
        // tag, type and price fragments take whichever connector is current when they are
        // injected, so a fragment injected before its activity gets the previous one, or the
        // initial MainView().
        contentCreationConnector = ContentCreationFactory.create()
        contentCreationActivity.presenter = ContentCreationPresenter(
            CreateStoryItemUseCase(errorMapper, useCaseExecutor, influenceryStoryRepository, storyLoader),
            CreateHighlightUseCase(errorMapper, useCaseExecutor, highlightRepository, highlightLoader),
            UploadCustomPreviewImageUseCase(errorMapper, useCaseExecutor, myStoryRepository, mediaItemMapper),
            viewErrorMapper, mediaFileInspector, mediaValidator, MediaMetadataRetriever(), fileManager, GradientMapper(),
            CreateHighlightMapper(), resourceProvider, mainNavigator, contentCreationConnector, cropper
        )
    }
    /**
     * Nothing for the loading view.
     */
    override fun inject(liveLoadingView: LiveLoadingView) = Unit
    override fun inject(contentCreationDescriptionFragment: ContentCreationDescriptionFragment) {
        ContentCreationDescriptionInjector.injectContentStore(contentCreationDescriptionFragment, remoteConfigManager)
        // Takes the connector the last content creation activity injection made.
        contentCreationDescriptionFragment.connector = contentCreationConnector
    }
    /**
     * Nothing for the error screen.
     */
    override fun inject(liveErrorScreen: LiveErrorScreen) = Unit
    override fun inject(vipShowComponent: VipShowComponent) {
        // The VIP show component gets the shared connector.
        vipShowComponent.liveStreamingConnector = liveStreamingConnector
    }
    /**
     * The five entries below get nothing from the graph.
     */
    override fun inject(streamEndingWorker: StreamEndingWorker) = Unit
    override fun inject(vipShowCurrencySettingView: VipShowCurrencySettingView) = Unit
    override fun inject(app: App) = Unit
    override fun inject(streamingEngineCallbacks: StreamingEngineCallbacks) = Unit
    override fun inject(directReplyReceiver: DirectReplyReceiver) {
        // The receiver gets notificationCenter and a new send use case over
        // conversationRepository.
        DirectReplyReceiverMembersInjector.injectNotificationCenter(directReplyReceiver, notificationCenter)
        DirectReplyReceiverMembersInjector.injectSendTextMessageUseCase(directReplyReceiver, sendTextMessageUseCase())
    }
    override fun inject(myStoryActivity: MyStoryActivity) {
        // Same field set as the story player. The presenter's merge, upload and detail use cases
        // combine myStoryRepository with storyLoader.
        injectMediaPicker(myStoryActivity)
        myStoryActivity.resourceResolver = resourceProvider
        myStoryActivity.httpProxyCacheServer = videoCache
        myStoryActivity.presenter = MyStoryPresenter(
            MyStoryItemMapper(), MergeStoryListUseCase(errorMapper, useCaseExecutor, myStoryRepository, storyLoader),
            LocalStoryUploadUseCase(errorMapper, useCaseExecutor, PrivacyMapper(), myStoryRepository, storyLoader),
            StoryLoadUseCase(errorMapper, useCaseExecutor, storyLoader),
            FetchStoryDetailUseCase(errorMapper, useCaseExecutor, myStoryRepository, storyLoader),
            FetchStoryItemUseCase(errorMapper, useCaseExecutor, myStoryRepository), getActivePerformerUseCase(),
            viewErrorMapper, storyNavigator, sessionPersistenceHelper
        )
    }
    /**
     * Nothing for the admin feedback dialog.
     */
    override fun inject(adminFeedbackDialog: AdminFeedbackDialog) = Unit
    override fun inject(thumbnailPickerActivity: ThumbnailPickerActivity) {
        // The controller field gets fileManager. The presenter gets its own new
        // MediaMetadataRetriever.
        ThumbnailPickerInjector.injectController(thumbnailPickerActivity, fileManager)
        thumbnailPickerActivity.presenter = ThumbnailPickerPresenter(MediaMetadataRetriever(), fileManager)
    }
    /** The hot show settings pages' shared state, made when their panel opens, from the settings saved last. */
    private var hotShowConnector: HotShowConnector? = null

    override fun inject(hotShowComponent: HotShowComponent) {
        // Each HotShowComponent injection makes a new HotShowConnector from
        // userPreferences.hotShowSettingsState as it is at that moment, and stores it in
        // hotShowConnector. The length, price and content fragments injected afterwards get this
        // instance, and a later component injection replaces it for the fragments injected after
        // that.
        hotShowComponent.hotShowConnector = HotShowConnector(userPreferences.hotShowSettingsState).also { hotShowConnector = it }
        hotShowComponent.liveStreamingConnector = liveStreamingConnector
    }
    override fun inject(profileImageActivity: ProfileImageActivity) {
        // The cropper field gets fileManager and the uploader field gets permissionManager. The
        // upload use case also holds myStoryRepository and mediaItemMapper.
        ProfileImageMembersInjector.injectCropper(profileImageActivity, fileManager)
        ProfileImageMembersInjector.injectUploader(profileImageActivity, permissionManager)
        profileImageActivity.presenter = ProfileImagePresenter(
            getProfilePicturesUseCase(), cancelUploadUseCase(), deleteProfilePictureUseCase(),
            ObserveUploadStatusUseCase(errorMapper, useCaseExecutor, profilePictureRepository),
            UploadProfilePictureUseCase(
                errorMapper, useCaseExecutor, profilePictureRepository, myStoryRepository, mediaItemMapper,
                CropDtoMapper(), profilePictureMapper()
            ),
            profilePictureMapper(), viewErrorMapper, mediaFileInspector, ProfileImageNavigator(), remoteConfigManager
        )
    }
    override fun inject(myContentComponent: MyContentComponent) {
        // The component takes four graph objects and builds its own use cases from them.
        myContentComponent.myContentRepository = myContentRepository
        myContentComponent.useCaseExecutor = useCaseExecutor
        myContentComponent.errorMapper = errorMapper
        myContentComponent.viewErrorMapper = viewErrorMapper
    }
    override fun inject(profileWithHighlightsFragment: ProfileWithHighlightsFragment) {
        HighlightsMembersInjector.injectProfile(profileWithHighlightsFragment, remoteConfigManager)
        HighlightsMembersInjector.injectHighlights(profileWithHighlightsFragment, sessionPersistenceHelper)
        // One StoryUploadStatusResolver per injection, given to the view-model factory (through a
        // lambda), the presenter and HighlightViewMapper, so all three on one screen share it.
        val uploadStatusResolver = StoryUploadStatusResolver()
        profileWithHighlightsFragment.presenter = ProfileWithHighlightsPresenter(
            ProfileHeaderUseCase(
                errorMapper, useCaseExecutor, accountRepository, subscriptionRepository, profilePictureRepository, remoteConfigManager,
            ),
            StoryFeedUseCase(errorMapper, useCaseExecutor, influenceryStoryRepository, storyLoader),
            HighlightsViewModelFactory.newInstance { uploadStatusResolver }, uploadStatusResolver,
            LoadHighlightsUseCase(highlightRepository, highlightLoader, useCaseExecutor, errorMapper),
            HighlightViewMapper(uploadStatusResolver, pricesMapper), viewErrorMapper, PerformerViewModelMapper(), storyNavigator,
            UnreadCountUseCase(errorMapper, useCaseExecutor, highlightRepository),
            HighlightLoadUseCase(errorMapper, useCaseExecutor, highlightLoader),
            StoryLoadUseCase(errorMapper, useCaseExecutor, storyLoader), profilePictureMapper(),
            liveStreamingServiceLauncher, profileNavigator(), SharedLiveNavigator(), videoCallManager,
            remoteConfigManager, sessionPersistenceHelper,
        )
    }
    override fun inject(battleModeDescriptionDialogFragment: BattleModeDescriptionDialogFragment) {
        // A presenter over the shared connector and userPreferences. The router field gets a new
        // RotationMapper.
        battleModeDescriptionDialogFragment.presenter = BattleModeDescriptionDialogPresenter(liveStreamingConnector, userPreferences)
        BattleModeViewInjector.injectRouter(battleModeDescriptionDialogFragment, RotationMapper())
    }
    override fun inject(signallingClient: SignallingClient) {
        // The signalling client gets the shared sharedLiveManager.
        signallingClient.sharedLiveManager = sharedLiveManager
    }
    override fun inject(contentCreationTagSelectorFragment: ContentCreationTagSelectorFragment) {
        // Takes the current content creation connector and a new tag list use case over
        // influenceryStoryRepository.
        contentCreationTagSelectorFragment.connector = contentCreationConnector
        contentCreationTagSelectorFragment.storyTagListUseCase = StoryTagListUseCase(errorMapper, useCaseExecutor, influenceryStoryRepository)
    }
    /**
     * Nothing for these two.
     */
    override fun inject(sharedLiveSession: SharedLiveSession) = Unit
    override fun inject(streamingEngineHolder: StreamingEngineHolder) = Unit
    override fun inject(contentCreationTypeSelectorFragment: ContentCreationTypeSelectorFragment) {
        // Only the current content creation connector.
        contentCreationTypeSelectorFragment.connector = contentCreationConnector
    }
    override fun inject(sendInvitationFragment: SendInvitationFragment) {
        // Same as the decline fragment: a new navigator, then the shared game panel fields.
        sendInvitationFragment.navigator = GameInvitationNavigator()
        injectGameRequests(sendInvitationFragment)
    }
    /**
     * One launcher over appInformation, used by the profile, notification, highlight and live
     * screens.
     */
    val liveStreamingServiceLauncher by lazy { LiveStreamingServiceLauncher(appInformation) }

    /**
     * Created once. Only the private live screen's stream resource use case reads it.
     */
    val streamingRepository by lazy { StreamingRepository(retrofit.create(StreamingApi::class.java)) }

    val predefinedMessageRepository by lazy {
        // Remote store over PredefinedMessageApi and local store over the shared book. The chat
        // pager and the private live screen use this one repository.
        PredefinedMessageRepository(
            PredefinedMessageRemoteDataStore(retrofit.create(PredefinedMessageApi::class.java)), PredefinedMessageLocalDataStore(book)
        )
    }

    /** The performer's live show: its presenter over the live session, and the screen's engine and overlays. */
    override fun inject(privateLiveStreamingActivity: PrivateLiveStreamingActivity) {
        // source is the single live controller, read by every live use case in this presenter.
        val source = liveSessionController
        // Builds the presenter first with thirty positional arguments. Its remaining fields are
        // set through LiveStreamingPresenterMembersInjector below, and only then is it assigned to
        // the activity.
        val presenter = PrivateLiveStreamingPresenter(
            CreateStreamResourceUseCase(useCaseExecutor, errorMapper, streamingRepository),
            LiveSignallerUseCase(useCaseExecutor, errorMapper, source),
            LiveSignallerSendStreamInfoDataUseCase(useCaseExecutor, errorMapper, source),
            LiveCompletableUseCase(useCaseExecutor, errorMapper, source),
            streamer, LiveSocketEventMapper(), LiveErrorMapper(), remoteConfigManager, mainNavigator, LiveQualityMapper(),
            liveStatusToggleUpdateUseCase(),
            UpdatePredefinedMessagesUseCase(useCaseExecutor, errorMapper, predefinedMessageRepository),
            LiveStatusChangeUseCase(useCaseExecutor, errorMapper, source),
            userPreferences,
            LiveStatusUseCase(useCaseExecutor, errorMapper, source),
            WatcherMemberMapper(),
            SendMessageUseCase(useCaseExecutor, errorMapper, source),
            appInformation, liveStreamingConnector,
            StartPreVipShowUseCase(useCaseExecutor, errorMapper, source),
            StartVipShowUseCase(useCaseExecutor, errorMapper, source),
            CancelPreVipShowUseCase(useCaseExecutor, errorMapper, source),
            CancelVipShowUseCase(useCaseExecutor, errorMapper, source),
            ClearShowMemberListUseCase(useCaseExecutor, errorMapper, source),
            PrivateUserCountUseCase(useCaseExecutor, errorMapper, source),
            GameBodyProvider.createInstance(),
            StreamingStateController(liveStreamingConnector, remoteConfigManager),
            videoCallManager,
            VideoCallEventUseCase(useCaseExecutor, errorMapper, videoCallManager),
            RefreshAuthTokenUseCase(useCaseExecutor, errorMapper, oAuth20Api, sessionPersistenceHelper),
            videoCallFeatureStatusUseCase(),
            VideoCallStateChangeUseCase(useCaseExecutor, errorMapper, source),
            StopHotShowUseCase(useCaseExecutor, errorMapper, source),
            useCaseExecutor.ioScheduler(), useCaseExecutor.mainThreadScheduler(),
        )
        LiveStreamingPresenterMembersInjector.injectHelper(presenter, LiveStringObservableUseCase(useCaseExecutor, errorMapper, source))
        LiveStreamingPresenterMembersInjector.injectStateHelper(presenter, LiveStreamingMapper())
        LiveStreamingPresenterMembersInjector.injectLogger(presenter, liveStreamingLogger)
        LiveStreamingPresenterMembersInjector.injectNotificationHelper(presenter, notificationCenter)
        // Each injection makes a new StreamEndingManager over the context.
        LiveStreamingPresenterMembersInjector.injectNotificationService(presenter, StreamEndingManager(context))
        // Assigned only after its injected fields are set, so the activity never holds a presenter
        // that is missing them.
        privateLiveStreamingActivity.presenter = presenter
        PrivateLiveStreamingActivityInjector.injectDependency(privateLiveStreamingActivity, GameInvitationNavigator())
        StreamActivityMembersInjector.injectNotificationHelper(privateLiveStreamingActivity, notificationCenter)
        // The same streamer the preview uses goes into the nano settings field.
        StreamActivityMembersInjector.injectNanoSettingsProvider(privateLiveStreamingActivity, streamer)
        StreamActivityMembersInjector.injectLogger(privateLiveStreamingActivity, liveStreamingLogger)
        StreamActivityMembersInjector.injectNanoStreamUtils(privateLiveStreamingActivity, NanoStreamUtils(appConfigHelper))
        StreamActivityMembersInjector.injectFeatureConfigHelper(privateLiveStreamingActivity, remoteConfigManager)
        StreamActivityMembersInjector.injectRotationMetaDataMapper(privateLiveStreamingActivity, RotationMetaDataMapper())
        StreamActivityMembersInjector.injectAnalyticsManager(privateLiveStreamingActivity, analyticsManager)
        StreamActivityMembersInjector.injectAppInformation(privateLiveStreamingActivity, appInformation)
        StreamActivityMembersInjector.injectLiveStreamingNavigator(privateLiveStreamingActivity, liveStreamingServiceLauncher)
        StreamActivityMembersInjector.injectPermissionManager(privateLiveStreamingActivity, permissionManager)
        LiveStreamingActivityMembersInjector.injectVideoCallHelper(privateLiveStreamingActivity, videoCallManager)
        // The error handler gets a new renderer from liveErrorRenderer().
        LiveStreamingActivityMembersInjector.injectErrorHandler(privateLiveStreamingActivity, liveErrorRenderer())
    }
    override fun inject(videoCallActivity: VideoCallActivity) {
        // The video call screen gets the shared videoCallReporter and videoCallManager, a new
        // StreamingOverlay and state machine, and a surprise mapper over pricesMapper.
        VideoCallActivityMembersInjector.injectPermissionHelper(videoCallActivity, remoteConfigManager)
        VideoCallActivityMembersInjector.injectOverlay(videoCallActivity, StreamingOverlay())
        VideoCallActivityMembersInjector.injectConfig(videoCallActivity, permissionManager)
        VideoCallActivityMembersInjector.injectPreferences(videoCallActivity, videoCallReporter)
        VideoCallActivityMembersInjector.injectViewModel(videoCallActivity, videoCallManager)
        VideoCallActivityMembersInjector.injectStateMachine(videoCallActivity, VideoCallStateFactory.newInstance())
        VideoCallActivityMembersInjector.injectSurpriseMapper(videoCallActivity, VideoCallSurpriseMapper(pricesMapper))
    }
    override fun inject(myContentPostActivity: MyContentPostActivity) {
        // The post use case holds myContentRepository and also myStoryRepository and
        // mediaItemMapper, with two new request mappers.
        myContentPostActivity.presenter = MyContentPostPresenter(
            PostMyContentUseCase(
                errorMapper, useCaseExecutor,
                myContentRepository, myStoryRepository, mediaItemMapper, CreateMyContentImageRequestMapper(), CreateMyContentRequestMapper()
            ),
            viewErrorMapper
        )
    }
    override fun inject(hotShowContentFragment: HotShowContentFragment) {
        // Also reads hotShowConnector!!, so a HotShowComponent has to be injected before this
        // fragment. The start use case reads the live controller.
        HotShowContentFragmentInjector.injectDependency(hotShowContentFragment, sessionPersistenceHelper)
        hotShowContentFragment.presenter = HotShowContentPresenter(
            hotShowConnector!!, liveStreamingConnector,
            StartHotShowUseCase(useCaseExecutor, errorMapper, HotShowSettingsMapper(), liveSessionController),
            resourceProvider, userPreferences,
        )
    }
    /**
     * Nothing for these three.
     */
    override fun inject(sessionNotifier: SessionNotifier) = Unit
    override fun inject(vipShowPickerFragment: VipShowPickerFragment) = Unit
    override fun inject(liveTextResizeView: LiveTextResizeView) = Unit
    override fun inject(sharedLiveService: SharedLiveService) {
        // Six fields through the injector: a new AudioRouter, notificationCenter, the shared
        // logger and sharedLiveManager, and a new WebRtcConfigProvider.
        SharedLiveServiceMembersInjector.injectSessionManager(sharedLiveService, appInformation)
        SharedLiveServiceMembersInjector.injectApiClient(sharedLiveService, AudioRouter(context))
        SharedLiveServiceMembersInjector.injectNotifier(sharedLiveService, notificationCenter)
        SharedLiveServiceMembersInjector.injectLogger(sharedLiveService, sharedLiveLogger)
        SharedLiveServiceMembersInjector.injectCallManager(sharedLiveService, sharedLiveManager)
        SharedLiveServiceMembersInjector.injectPresenter(sharedLiveService, WebRtcConfigProvider(userPreferences, appInformation))
    }
    override fun inject(contentCreationPriceSelectorFragment: ContentCreationPriceSelectorFragment) {
        // The price store field gets the session helper. The connector is the current content
        // creation one.
        ContentCreationPriceSelectorInjector.injectPriceStore(contentCreationPriceSelectorFragment, sessionPersistenceHelper)
        contentCreationPriceSelectorFragment.connector = contentCreationConnector
    }
    /** The video call's log uploads: to the SysMon log of the app's server, and the call's BI reports. */
    val nativeLoggerConfig by lazy { NativeLoggerConfig(baseUrlProvider.getBaseUrl().trimEnd('/'), "nativemodelcenterandroid") }

    /**
     * Base-class fields first (the shared logDao and AppLogger), then the worker's own: gson,
     * videoCallReporter, nativeLoggerApi and nativeLoggerConfig. Reading nativeLoggerConfig here
     * fixes the base URL it holds for the graph's lifetime.
     */
    override fun onLogWorkerReady(worker: VideoCallLogWorker) {
        BaseVideoCallLogWorker_MembersInjector.injectLogEntryDao(worker, logDao)
        BaseVideoCallLogWorker_MembersInjector.injectAnalyticsDelegate(worker, AppLogger)
        VideoCallLogWorker_MembersInjector.injectGson(worker, gson)
        VideoCallLogWorker_MembersInjector.injectVideoCallLogger(worker, videoCallReporter)
        VideoCallLogWorker_MembersInjector.injectNativeLoggerApi(worker, nativeLoggerApi)
        VideoCallLogWorker_MembersInjector.injectNativeLoggerConfig(worker, nativeLoggerConfig)
    }

    /**
     * Same objects as the log worker, through the BI worker's own injector, so both workers write
     * to one DAO and send through one API proxy.
     */
    override fun onBiLogWorkerReady(worker: VideoCallBiLogWorker) {
        BaseVideoCallLogWorker_MembersInjector.injectLogEntryDao(worker, logDao)
        BaseVideoCallLogWorker_MembersInjector.injectAnalyticsDelegate(worker, AppLogger)
        VideoCallBiLogWorker_MembersInjector.injectGson(worker, gson)
        VideoCallBiLogWorker_MembersInjector.injectVideoCallLogger(worker, videoCallReporter)
        VideoCallBiLogWorker_MembersInjector.injectNativeLoggerApi(worker, nativeLoggerApi)
        VideoCallBiLogWorker_MembersInjector.injectNativeLoggerConfig(worker, nativeLoggerConfig)
    }
}
