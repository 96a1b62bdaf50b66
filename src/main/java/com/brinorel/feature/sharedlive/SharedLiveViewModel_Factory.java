/*
 * Builds SharedLiveManager instances from seven stored providers. create() or the constructor
 * keeps them, and each get() passes them to newInstance, which takes one value from each and calls
 * the SharedLiveManager constructor. Nothing is cached, so every get() returns a new manager,
 * while whether its dependencies are shared is up to each provider.
 */
package com.brinorel.feature.sharedlive;

import com.brinorel.data.logger.SharedLiveLogger;
import com.brinorel.session.AppConfigHelper;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.feature.videocall.WebRtcMapper;
import dagger.internal.Factory;
import io.reactivex.Scheduler;
import javax.inject.Provider;

public final class SharedLiveViewModel_Factory implements Factory<SharedLiveManager> {
  private final Provider<AppConfigHelper> repositoryProvider;

  private final Provider<SessionPersistenceHelper> settingsProvider;

  /**
   * Supplies a LiveShareRpcMapper, the third constructor argument; SharedLiveRepositoryFactory is
   * one Factory of that type.
   */
  private final Provider<LiveShareRpcMapper> gsonProvider;

  /**
   * Supplies a WebRtcMapper, the fourth argument; VideoCallControllerFactory is one Factory of
   * that type.
   */
  private final Provider<WebRtcMapper> callProvider;

  private final Provider<SharedLiveLogger> loggerProvider;

  /**
   * Supplies the sixth constructor argument; mainSchedulerProvider supplies the seventh.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  public SharedLiveViewModel_Factory(Provider<AppConfigHelper> repositoryProvider,
      Provider<SessionPersistenceHelper> settingsProvider,
      Provider<LiveShareRpcMapper> gsonProvider, Provider<WebRtcMapper> callProvider,
      Provider<SharedLiveLogger> loggerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.callProvider = callProvider;
    this.loggerProvider = loggerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  /**
   * Static entry point equal to calling the constructor; it stores the providers without calling
   * any of them.
   */
  public static SharedLiveViewModel_Factory create(
      Provider<AppConfigHelper> repositoryProvider,
      Provider<SessionPersistenceHelper> settingsProvider,
      Provider<LiveShareRpcMapper> gsonProvider, Provider<WebRtcMapper> callProvider,
      Provider<SharedLiveLogger> loggerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new SharedLiveViewModel_Factory(repositoryProvider, settingsProvider, gsonProvider, callProvider, loggerProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

  /**
   * Calls get() on each provider in argument order, since Java evaluates arguments left to right.
   * A provider that throws stops the later ones from being called, and no manager is made.
   */
  public static SharedLiveManager newInstance(Provider<AppConfigHelper> repositoryProvider,
      Provider<SessionPersistenceHelper> settingsProvider,
      Provider<LiveShareRpcMapper> gsonProvider, Provider<WebRtcMapper> callProvider,
      Provider<SharedLiveLogger> loggerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    // Arguments must stay in the order of the SharedLiveManager constructor; swapping the two Scheduler
    // providers would still compile but swap the schedulers.
    return new SharedLiveManager(repositoryProvider.get(), settingsProvider.get(), gsonProvider.get(), callProvider.get(), loggerProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }

  @Override
  public SharedLiveManager get() {
    // Delegates to newInstance with the stored providers, so both paths build managers the same
    // way.
    return newInstance(repositoryProvider, settingsProvider, gsonProvider, callProvider, loggerProvider, ioSchedulerProvider, mainSchedulerProvider);
  }
}
