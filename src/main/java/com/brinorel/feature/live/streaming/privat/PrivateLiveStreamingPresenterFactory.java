/*
 * Builds a PrivateLiveStreamingPresenter from 35 injected dependencies. The constructor only
 * stores one Provider per dependency. Each get call asks every provider for its current value and
 * passes the results to newInstance, which calls the presenter constructor with them in the same
 * fixed order. Nothing is cached here, so every get makes a new presenter. Whether the
 * dependencies behind it are shared across presenters depends on how each provider is bound.
 */
package com.brinorel.feature.live.streaming.privat;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.UserPreferences;
import com.brinorel.game.message.GameBody;
import com.brinorel.live.streaming.state.StreamingStateController;
import com.brinorel.domain.live.usecase.ActionStateUseCase;
import com.brinorel.domain.live.usecase.CreateStreamResourceUseCase;
import com.brinorel.domain.live.usecase.LeaveLiveUseCase;
import com.brinorel.domain.live.usecase.LiveCallErrorStateUseCase;
import com.brinorel.domain.live.usecase.LiveCompletableUseCase;
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase;
import com.brinorel.domain.live.usecase.LiveStatusUseCase;
import com.brinorel.domain.live.usecase.LiveStreamRequestUseCase;
import com.brinorel.domain.live.usecase.PrivateUserCountUseCase;
import com.brinorel.domain.live.usecase.RateToUserWhoSendVcUseCase;
import com.brinorel.domain.live.usecase.StreamStateUseCase;
import com.brinorel.domain.live.usecase.event.PrivateLiveStreamingEventUseCase;
import com.brinorel.feature.live.hotshow.usecase.StopHotShowUseCase;
import com.brinorel.feature.live.streaming.LiveStreamingConnector;
import com.brinorel.feature.live.streaming.engine.Streamer;
import com.brinorel.feature.live.streaming.ui.LiveStreamingPresenterState;
import com.brinorel.feature.live.streaming.ui.error.LiveErrorHandler;
import com.brinorel.feature.live.vip.model.AcceptCallState;
import com.brinorel.feature.live.vip.model.CameraPicker;
import com.brinorel.feature.live.vip.model.HangUpState;
import com.brinorel.feature.live.vip.model.PrivateLiveStreamingUiModel;
import com.brinorel.feature.live.vip.model.PrivateLiveStreamingViewState;
import com.brinorel.feature.live.watcherlist.mapper.WatcherMemberMapper;
import com.brinorel.feature.main.MainNavigator;
import com.brinorel.feature.videocall.VideoCallInviteRepresenter;
import com.brinorel.feature.videocall.VideoCallManager;
import com.brinorel.feature.videocall.VideoCallRepresenter;
import com.brinorel.videocall.base.BaseVideoCallToggleUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.reactivex.Scheduler;

public final class PrivateLiveStreamingPresenterFactory implements Factory<PrivateLiveStreamingPresenter> {
  /**
   * Supplies the CreateStreamResourceUseCase that newInstance passes first.
   */
  private final Provider<CreateStreamResourceUseCase> resourceUseCaseProvider;

  private final Provider<StreamStateUseCase> streamStateProvider;

  private final Provider<ActionStateUseCase> actionStateProvider;

  /**
   * Despite its name, this supplies a LiveCompletableUseCase, which goes to the presenter in the
   * fourth position, named startLiveUseCase.
   */
  private final Provider<LiveCompletableUseCase> startLiveUseCaseProvider;

  /**
   * Supplies the Streamer passed fifth. It is asked for its value on every get, like every other
   * provider here.
   */
  private final Provider<Streamer> streamerProvider;

  private final Provider<PrivateLiveStreamingEventUseCase> privateLiveStreamingEventProvider;

  private final Provider<LiveErrorHandler> errorHandlerProvider;

  /**
   * Despite the name, this supplies a RemoteConfigManager. It reaches the presenter as the eighth
   * argument, in the parameter named logger.
   */
  private final Provider<RemoteConfigManager> loggerProvider;

  private final Provider<MainNavigator> mainNavigatorProvider;

  private final Provider<LiveStreamingPresenterState> liveStreamingPresenterStateProvider;

  /**
   * Supplies a LiveStatusToggleUpdateUseCase, passed eleventh under the name
   * subtitleToggleUpdateUseCase.
   */
  private final Provider<LiveStatusToggleUpdateUseCase> subtitleToggleUpdateUseCaseProvider;

  private final Provider<LiveStreamRequestUseCase> liveStreamRequestUseCaseProvider;

  /**
   * Supplies the LiveCallErrorStateUseCase passed thirteenth.
   */
  private final Provider<LiveCallErrorStateUseCase> liveCallErrorStateProvider;

  /**
   * Supplies a UserPreferences, passed fourteenth under the name sessionRepository.
   */
  private final Provider<UserPreferences> sessionRepositoryProvider;

  private final Provider<LiveStatusUseCase> liveStatusUseCaseProvider;

  private final Provider<WatcherMemberMapper> watcherMemberMapperProvider;

  private final Provider<LeaveLiveUseCase> leaveLiveUseCaseProvider;

  private final Provider<AppInformation> appInformationProvider;

  /**
   * Supplies the LiveStreamingConnector passed nineteenth. The same type is also set into
   * LiveLoadingView and LiveErrorScreen by their injectors.
   */
  private final Provider<LiveStreamingConnector> liveStreamingConnectorProvider;

  private final Provider<PrivateLiveStreamingUiModel> privateLiveStreamingUiModelProvider;

  private final Provider<PrivateLiveStreamingViewState> privateLiveStreamingViewStateProvider;

  /**
   * Supplies the CameraPicker passed twenty-second, under the name cameraPick.
   */
  private final Provider<CameraPicker> cameraPickProvider;

  private final Provider<HangUpState> hangUpStateProvider;

  private final Provider<AcceptCallState> acceptCallStateProvider;

  private final Provider<PrivateUserCountUseCase> privateUserCountUseCaseProvider;

  /**
   * Supplies a GameBody, passed twenty-sixth under the name liveInteractiveGameBody.
   */
  private final Provider<GameBody> liveInteractiveGameBodyProvider;

  private final Provider<StreamingStateController> streamingStateControllerProvider;

  private final Provider<VideoCallManager> videoCallManagerProvider;

  /**
   * Supplies the VideoCallInviteRepresenter passed twenty-ninth, just before the
   * VideoCallRepresenter.
   */
  private final Provider<VideoCallInviteRepresenter> representVideoCallInviteProvider;

  private final Provider<VideoCallRepresenter> representVideoCallProvider;

  private final Provider<BaseVideoCallToggleUseCase> baseVideoCallToggleUseCaseProvider;

  private final Provider<RateToUserWhoSendVcUseCase> rateToUserWhoSendVcProvider;

  private final Provider<StopHotShowUseCase> stopHotShowUseCaseProvider;

  /**
   * This and backgroundSchedulerProvider have the same type Scheduler. Only their position tells them
   * apart, so swapping the two arguments still compiles but runs work on the wrong scheduler.
   */
  private final Provider<Scheduler> uiSchedulerProvider;

  /**
   * Supplies the 35th and last constructor argument, named backgroundScheduler.
   */
  private final Provider<Scheduler> backgroundSchedulerProvider;

  /**
   * Stores the 35 providers in the order they arrive without calling any of them, so building this
   * factory creates none of the presenter's dependencies.
   */
  public PrivateLiveStreamingPresenterFactory(
      Provider<CreateStreamResourceUseCase> resourceUseCaseProvider,
      Provider<StreamStateUseCase> streamStateProvider,
      Provider<ActionStateUseCase> actionStateProvider,
      Provider<LiveCompletableUseCase> startLiveUseCaseProvider,
      Provider<Streamer> streamerProvider,
      Provider<PrivateLiveStreamingEventUseCase> privateLiveStreamingEventProvider,
      Provider<LiveErrorHandler> errorHandlerProvider,
      Provider<RemoteConfigManager> loggerProvider,
      Provider<MainNavigator> mainNavigatorProvider,
      Provider<LiveStreamingPresenterState> liveStreamingPresenterStateProvider,
      Provider<LiveStatusToggleUpdateUseCase> subtitleToggleUpdateUseCaseProvider,
      Provider<LiveStreamRequestUseCase> liveStreamRequestUseCaseProvider,
      Provider<LiveCallErrorStateUseCase> liveCallErrorStateProvider,
      Provider<UserPreferences> sessionRepositoryProvider,
      Provider<LiveStatusUseCase> liveStatusUseCaseProvider,
      Provider<WatcherMemberMapper> watcherMemberMapperProvider,
      Provider<LeaveLiveUseCase> leaveLiveUseCaseProvider,
      Provider<AppInformation> appInformationProvider,
      Provider<LiveStreamingConnector> liveStreamingConnectorProvider,
      Provider<PrivateLiveStreamingUiModel> privateLiveStreamingUiModelProvider,
      Provider<PrivateLiveStreamingViewState> privateLiveStreamingViewStateProvider,
      Provider<CameraPicker> cameraPickProvider,
      Provider<HangUpState> hangUpStateProvider,
      Provider<AcceptCallState> acceptCallStateProvider,
      Provider<PrivateUserCountUseCase> privateUserCountUseCaseProvider,
      Provider<GameBody> liveInteractiveGameBodyProvider,
      Provider<StreamingStateController> streamingStateControllerProvider,
      Provider<VideoCallManager> videoCallManagerProvider,
      Provider<VideoCallInviteRepresenter> representVideoCallInviteProvider,
      Provider<VideoCallRepresenter> representVideoCallProvider,
      Provider<BaseVideoCallToggleUseCase> baseVideoCallToggleUseCaseProvider,
      Provider<RateToUserWhoSendVcUseCase> rateToUserWhoSendVcProvider,
      Provider<StopHotShowUseCase> stopHotShowUseCaseProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> backgroundSchedulerProvider) {
    this.resourceUseCaseProvider = resourceUseCaseProvider;
    this.streamStateProvider = streamStateProvider;
    this.actionStateProvider = actionStateProvider;
    this.startLiveUseCaseProvider = startLiveUseCaseProvider;
    this.streamerProvider = streamerProvider;
    this.privateLiveStreamingEventProvider = privateLiveStreamingEventProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.loggerProvider = loggerProvider;
    this.mainNavigatorProvider = mainNavigatorProvider;
    this.liveStreamingPresenterStateProvider = liveStreamingPresenterStateProvider;
    this.subtitleToggleUpdateUseCaseProvider = subtitleToggleUpdateUseCaseProvider;
    this.liveStreamRequestUseCaseProvider = liveStreamRequestUseCaseProvider;
    this.liveCallErrorStateProvider = liveCallErrorStateProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.liveStatusUseCaseProvider = liveStatusUseCaseProvider;
    this.watcherMemberMapperProvider = watcherMemberMapperProvider;
    this.leaveLiveUseCaseProvider = leaveLiveUseCaseProvider;
    this.appInformationProvider = appInformationProvider;
    this.liveStreamingConnectorProvider = liveStreamingConnectorProvider;
    this.privateLiveStreamingUiModelProvider = privateLiveStreamingUiModelProvider;
    this.privateLiveStreamingViewStateProvider = privateLiveStreamingViewStateProvider;
    this.cameraPickProvider = cameraPickProvider;
    this.hangUpStateProvider = hangUpStateProvider;
    this.acceptCallStateProvider = acceptCallStateProvider;
    this.privateUserCountUseCaseProvider = privateUserCountUseCaseProvider;
    this.liveInteractiveGameBodyProvider = liveInteractiveGameBodyProvider;
    this.streamingStateControllerProvider = streamingStateControllerProvider;
    this.videoCallManagerProvider = videoCallManagerProvider;
    this.representVideoCallInviteProvider = representVideoCallInviteProvider;
    this.representVideoCallProvider = representVideoCallProvider;
    this.baseVideoCallToggleUseCaseProvider = baseVideoCallToggleUseCaseProvider;
    this.rateToUserWhoSendVcProvider = rateToUserWhoSendVcProvider;
    this.stopHotShowUseCaseProvider = stopHotShowUseCaseProvider;
    this.uiSchedulerProvider = uiSchedulerProvider;
    this.backgroundSchedulerProvider = backgroundSchedulerProvider;
  }

  /**
   * Takes already resolved dependencies and calls new on every invocation, so two calls with the
   * same arguments still return two separate presenters that share those arguments.
   */
  public static PrivateLiveStreamingPresenter newInstance(
      CreateStreamResourceUseCase resourceUseCase,
      StreamStateUseCase streamState,
      ActionStateUseCase actionState,
      LiveCompletableUseCase startLiveUseCase,
      Streamer streamer,
      PrivateLiveStreamingEventUseCase privateLiveStreamingEvent,
      LiveErrorHandler errorHandler,
      RemoteConfigManager logger,
      MainNavigator mainNavigator,
      LiveStreamingPresenterState liveStreamingPresenterState,
      LiveStatusToggleUpdateUseCase subtitleToggleUpdateUseCase,
      LiveStreamRequestUseCase liveStreamRequestUseCase,
      LiveCallErrorStateUseCase liveCallErrorState,
      UserPreferences sessionRepository,
      LiveStatusUseCase liveStatusUseCase,
      WatcherMemberMapper watcherMemberMapper,
      LeaveLiveUseCase leaveLiveUseCase,
      AppInformation appInformation,
      LiveStreamingConnector liveStreamingConnector,
      PrivateLiveStreamingUiModel privateLiveStreamingUiModel,
      PrivateLiveStreamingViewState privateLiveStreamingViewState,
      CameraPicker cameraPick,
      HangUpState hangUpState,
      AcceptCallState acceptCallState,
      PrivateUserCountUseCase privateUserCountUseCase,
      GameBody liveInteractiveGameBody,
      StreamingStateController streamingStateController,
      VideoCallManager videoCallManager,
      VideoCallInviteRepresenter representVideoCallInvite,
      VideoCallRepresenter representVideoCall,
      BaseVideoCallToggleUseCase baseVideoCallToggleUseCase,
      RateToUserWhoSendVcUseCase rateToUserWhoSendVc,
      StopHotShowUseCase stopHotShowUseCase,
      Scheduler uiScheduler,
      Scheduler backgroundScheduler) {
    // The argument order must match the presenter constructor. The two Scheduler values come last,
    // with the UI scheduler first.
    return new PrivateLiveStreamingPresenter(resourceUseCase, streamState, actionState, startLiveUseCase, streamer, privateLiveStreamingEvent, errorHandler, logger, mainNavigator, liveStreamingPresenterState, subtitleToggleUpdateUseCase, liveStreamRequestUseCase, liveCallErrorState, sessionRepository, liveStatusUseCase, watcherMemberMapper, leaveLiveUseCase, appInformation, liveStreamingConnector, privateLiveStreamingUiModel, privateLiveStreamingViewState, cameraPick, hangUpState, acceptCallState, privateUserCountUseCase, liveInteractiveGameBody, streamingStateController, videoCallManager, representVideoCallInvite, representVideoCall, baseVideoCallToggleUseCase, rateToUserWhoSendVc, stopHotShowUseCase, uiScheduler, backgroundScheduler);
  }

  /**
   * Part of the Factory contract.
   */
  @Override
  public PrivateLiveStreamingPresenter get() {
    // Java evaluates these get calls left to right, so the providers are asked in parameter order,
    // from resourceUseCaseProvider first to backgroundSchedulerProvider last. If any provider
    // throws, the later providers are not asked and no presenter is built.
    return newInstance(resourceUseCaseProvider.get(), streamStateProvider.get(), actionStateProvider.get(), startLiveUseCaseProvider.get(), streamerProvider.get(), privateLiveStreamingEventProvider.get(), errorHandlerProvider.get(), loggerProvider.get(), mainNavigatorProvider.get(), liveStreamingPresenterStateProvider.get(), subtitleToggleUpdateUseCaseProvider.get(), liveStreamRequestUseCaseProvider.get(), liveCallErrorStateProvider.get(), sessionRepositoryProvider.get(), liveStatusUseCaseProvider.get(), watcherMemberMapperProvider.get(), leaveLiveUseCaseProvider.get(), appInformationProvider.get(), liveStreamingConnectorProvider.get(), privateLiveStreamingUiModelProvider.get(), privateLiveStreamingViewStateProvider.get(), cameraPickProvider.get(), hangUpStateProvider.get(), acceptCallStateProvider.get(), privateUserCountUseCaseProvider.get(), liveInteractiveGameBodyProvider.get(), streamingStateControllerProvider.get(), videoCallManagerProvider.get(), representVideoCallInviteProvider.get(), representVideoCallProvider.get(), baseVideoCallToggleUseCaseProvider.get(), rateToUserWhoSendVcProvider.get(), stopHotShowUseCaseProvider.get(), uiSchedulerProvider.get(), backgroundSchedulerProvider.get());
  }
}
