/*
 * Sets the five collaborators of a LiveStreamingPresenter, whatever its screen type V, each
 * through its own static method that writes one field. The fields are distinct, so the calls may
 * come in any order, and each call simply replaces the prior value.
 */
package com.brinorel.feature.live.streaming;

import com.brinorel.domain.live.usecase.LiveStringObservableUseCase;
import com.brinorel.feature.live.streaming.engine.LiveStreamingMapper;
import com.brinorel.notification.NotificationCenter;
import com.brinorel.notification.StreamEndingManager;
import com.brinorel.data.logger.LiveStreamingLogger;

import dagger.MembersInjector;

public final class LiveStreamingPresenterMembersInjector<V extends LiveStreamingScreen> {
   /**
    * The LiveStringObservableUseCase is stored as endStreamEventUseCase, not under a helper name.
    */
   public static <V extends LiveStreamingScreen> void injectHelper(final LiveStreamingPresenter<V> liveStreamingPresenter, final LiveStringObservableUseCase helper)
   {
      liveStreamingPresenter.endStreamEventUseCase = helper;
   }
   
   /**
    * The LiveStreamingMapper argument lands in liveStreamingMapper.
    */
   public static <V extends LiveStreamingScreen> void injectStateHelper(final LiveStreamingPresenter<V> liveStreamingPresenter, final LiveStreamingMapper stateHelper)
   {
      liveStreamingPresenter.liveStreamingMapper = stateHelper;
   }
   
   public static <V extends LiveStreamingScreen> void injectLogger(final LiveStreamingPresenter<V> liveStreamingPresenter, final LiveStreamingLogger logger)
   {
      liveStreamingPresenter.logger = logger;
   }
   
   public static <V extends LiveStreamingScreen> void injectNotificationHelper(final LiveStreamingPresenter<V> liveStreamingPresenter, final NotificationCenter notificationHelper)
   {
      liveStreamingPresenter.notificationCenter = notificationHelper;
   }
   
   /**
    * The StreamEndingManager, passed as notificationService, goes to streamEndingManager, while
    * the NotificationCenter above goes to notificationCenter.
    */
   public static <V extends LiveStreamingScreen> void injectNotificationService(final LiveStreamingPresenter<V> liveStreamingPresenter, final StreamEndingManager notificationService)
   {
      liveStreamingPresenter.streamEndingManager = notificationService;
   }
}
