package com.brinorel.feature.sharedlive;

import com.brinorel.data.logger.SharedLiveLogger;
import com.brinorel.session.AppConfigHelper;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.feature.videocall.WebRtcMapper;
import i.c.c;
import l.a.v;
import n.a.a;

/**
 * Holds providers, not instances, so every get() builds a fresh SharedLiveManager from whatever
 * the providers hand out at that moment.
 */
public final class SharedLiveViewModel_Factory implements c<SharedLiveManager> {
  private final a<AppConfigHelper> repositoryProvider;

  private final a<SessionPersistenceHelper> settingsProvider;

  private final a<LiveShareRpcMapper> gsonProvider;

  private final a<WebRtcMapper> callProvider;

  private final a<SharedLiveLogger> loggerProvider;

  /**
   * Two providers of the same type v; the constructor relies on argument order alone to tell the
   * io scheduler from the main one.
   */
  private final a<v> ioSchedulerProvider;

  private final a<v> mainSchedulerProvider;

  public SharedLiveViewModel_Factory(a<AppConfigHelper> repositoryProvider,
      a<SessionPersistenceHelper> settingsProvider,
      a<LiveShareRpcMapper> gsonProvider, a<WebRtcMapper> callProvider,
      a<SharedLiveLogger> loggerProvider, a<v> ioSchedulerProvider,
      a<v> mainSchedulerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.callProvider = callProvider;
    this.loggerProvider = loggerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  public static SharedLiveViewModel_Factory create(
      a<AppConfigHelper> repositoryProvider,
      a<SessionPersistenceHelper> settingsProvider,
      a<LiveShareRpcMapper> gsonProvider, a<WebRtcMapper> callProvider,
      a<SharedLiveLogger> loggerProvider, a<v> ioSchedulerProvider,
      a<v> mainSchedulerProvider) {
    return new SharedLiveViewModel_Factory(repositoryProvider, settingsProvider, gsonProvider, callProvider, loggerProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

  public static SharedLiveManager newInstance(a<AppConfigHelper> repositoryProvider,
      a<SessionPersistenceHelper> settingsProvider,
      a<LiveShareRpcMapper> gsonProvider, a<WebRtcMapper> callProvider,
      a<SharedLiveLogger> loggerProvider, a<v> ioSchedulerProvider,
      a<v> mainSchedulerProvider) {
    // Arguments must stay in the order of the SharedLiveManager constructor; swapping the two v
    // providers would still compile but swap the schedulers.
    return new SharedLiveManager(repositoryProvider.get(), settingsProvider.get(), gsonProvider.get(), callProvider.get(), loggerProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }

  @Override
  public SharedLiveManager get() {
    // Delegates to newInstance so that the static path and the instance path build the object the
    // same way.
    return newInstance(repositoryProvider, settingsProvider, gsonProvider, callProvider, loggerProvider, ioSchedulerProvider, mainSchedulerProvider);
  }
}
