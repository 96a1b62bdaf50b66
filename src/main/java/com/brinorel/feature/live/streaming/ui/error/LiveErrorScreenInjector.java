/*
 * Sets four fields of an existing LiveErrorScreen through separate static setters. The method
 * names do not match what they set. injectSessionRepository sets appInformation,
 * injectLoggerHolder sets remoteConfigManager, injectStreamerHolder sets liveStreamingConnector,
 * and injectPublisher sets sessionPersistenceHelper. Each setter is independent, so the call order
 * does not matter.
 */
package com.brinorel.feature.live.streaming.ui.error;

import com.brinorel.config.AppInformation;
import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.feature.live.streaming.LiveStreamingConnector;

import dagger.MembersInjector;

public final class LiveErrorScreenInjector {
  public static void injectSessionRepository(LiveErrorScreen instance,
      AppInformation appInformation) {
    instance.appInformation = appInformation;
  }

  public static void injectLoggerHolder(LiveErrorScreen instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  public static void injectStreamerHolder(LiveErrorScreen instance,
      LiveStreamingConnector liveStreamingConnector) {
    instance.liveStreamingConnector = liveStreamingConnector;
  }

  public static void injectPublisher(LiveErrorScreen instance,
      SessionPersistenceHelper sessionPersistenceHelper) {
    instance.sessionPersistenceHelper = sessionPersistenceHelper;
  }
}
